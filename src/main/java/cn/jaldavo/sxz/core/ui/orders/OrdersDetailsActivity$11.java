/*
 * Action listener for a dialog button that only dismisses the dialog, so choosing this action just
 * closes it with no further effect.
 */
package cn.jaldavo.sxz.core.ui.orders;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class OrdersDetailsActivity$11 implements QMUIDialogAction.ActionListener {
	final  OrdersDetailsActivity activity;
	
	 OrdersDetailsActivity$11(OrdersDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(QMUIDialog dialog, int index) {
		dialog.dismiss();
	}
}
