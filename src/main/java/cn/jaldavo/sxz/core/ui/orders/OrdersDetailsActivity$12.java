/*
 * Dialog action that first dismisses the dialog, then passes the activity's context, the captured
 * order detail and the price given at construction to OrderHelper.updateOnLineOrderFee.
 */
package cn.jaldavo.sxz.core.ui.orders;

import cn.jaldavo.sxz.core.bean.OrderDetailRes;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class OrdersDetailsActivity$12 implements QMUIDialogAction.ActionListener {
	final  OrdersDetailsActivity activity;
	final  OrderDetailRes orderDetailRes;
	final  String price;
	
	 OrdersDetailsActivity$12(OrdersDetailsActivity activity,  OrderDetailRes orderDetailRes, String price) {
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
