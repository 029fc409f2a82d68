/*
 * Opens the activity's bottom dialog once the requested permissions have been granted.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.android.base.PermissionListener;

import java.util.List;

class BottomDialogPermissionListener implements PermissionListener {

    private ReceiverInfoListActivity activity;

    BottomDialogPermissionListener(ReceiverInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(List<String> successList) {
        // Only the success callback is implemented, so a denied request leaves the dialog closed.
        activity.showBottomDialog();
    }
}
