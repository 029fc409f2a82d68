/*
 * QMUI dialog action whose click only dismisses its dialog. It is constructed with, and keeps, an
 * OrderDetailActivityLast reference.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class OrderDetailDismissListener implements QMUIDialogAction.ActionListener {
    final OrderDetailActivityLast activity;

    OrderDetailDismissListener(OrderDetailActivityLast activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

}
