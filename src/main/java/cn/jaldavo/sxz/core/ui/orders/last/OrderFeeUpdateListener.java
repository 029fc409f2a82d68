/*
 * QMUI dialog action that, when clicked, dismisses the dialog and then passes the activity's
 * context, the order detail and the price to OrderHelper.updateOnLineOrderFee.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class OrderFeeUpdateListener implements QMUIDialogAction.ActionListener {
    final OrderDetailActivityLast activity;
    final OrderDetailRes orderDetailRes;
    final String price;

    /**
     * All three values are fixed when the action is built, so the price sent is the one known when
     * the dialog was created.
     */
    OrderFeeUpdateListener(OrderDetailActivityLast activity, OrderDetailRes orderDetailRes, String price) {
        this.activity = activity;
        this.orderDetailRes = orderDetailRes;
        this.price = price;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        OrderHelper.updateOnLineOrderFee(activity.getContext(), orderDetailRes, price);
    }

}
