/*
 * Permission callback that, once permission is granted, opens the image check for the activity's
 * order, using orderDetailRes's image URL and check text; orderDetailRes must be non-null by then.
 */
package cn.jaldavo.sxz.core.ui.orders;

import cn.jaldavo.android.base.PermissionListener;

import java.util.List;

class OrdersDetailsActivity$3 implements PermissionListener {
	final  OrdersDetailsActivity activity;
	
	 OrdersDetailsActivity$3(OrdersDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void requestSuccess(List<String> grantedPermission) {
		OrderHelper.checkImage(activity.getContext(), activity.orderId, activity.orderDetailRes.getImageUrl(), activity.orderDetailRes.getCheckImageText());
	}
}
