/*
 * Listener for the weight-check dialog that ignores every reported dimension and the result, and
 * simply reloads the order through the activity's getOrder.
 */
package cn.jaldavo.sxz.core.ui.orders;

import cn.jaldavo.sxz.core.view.dialog.CheckOrderWeightDialog;

class OrdersDetailsActivity$4 implements CheckOrderWeightDialog.OnResultListener {
	final  OrdersDetailsActivity activity;
	
	 OrdersDetailsActivity$4(OrdersDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String result, String width, String len, String heigh, String weight) {
		activity.getOrder();
	}
}
