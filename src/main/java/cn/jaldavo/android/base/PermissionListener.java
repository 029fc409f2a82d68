package cn.jaldavo.android.base;

import java.util.List;

/**
 * Result of a permission request made through StoPermissionActivity.checkAndReqPermission.
 */
public interface PermissionListener {
    void requestSuccess(List<String> successPermissions);

    default void requestFail(List<String> failPermissions) {
    }
}
