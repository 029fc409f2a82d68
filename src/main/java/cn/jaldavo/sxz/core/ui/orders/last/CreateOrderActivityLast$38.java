/*
 * Permission callback that opens the activity's bottom dialog through showBottomDialog once the
 * requested permissions are granted.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.android.base.PermissionListener;

import java.util.List;

class CreateOrderActivityLast$38 implements PermissionListener {
    final CreateOrderActivityLast activity;

    CreateOrderActivityLast$38(CreateOrderActivityLast activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(List<String> permissions) {
        activity.showBottomDialog();
    }
}
