/*
 * Insurance dialog listener that ignores the returned price and reloads the order through the
 * activity's getOrder.
 */
package cn.jaldavo.sxz.core.ui.orders;

import cn.jaldavo.sxz.core.view.dialog.CreateOrderInsureDialog;

class OrdersDetailsActivity$8 implements CreateOrderInsureDialog.OnResultListener {
	final  OrdersDetailsActivity activity;
	
	 OrdersDetailsActivity$8(OrdersDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String price) {
		activity.getOrder();
	}
}
