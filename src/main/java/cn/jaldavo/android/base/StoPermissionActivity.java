/*
 * A runtime permission flow on top of LifecycleActivity. checkAndReqPermission answers at once
 * when every permission is held; otherwise it stores the listener and tip and asks the system.
 * onRequestPermissionsResult splits the answer into granted and denied, calls onPermissionsDenied,
 * then hands the result to the stored listener once. Only one request is tracked at a time, so a
 * second call before the answer replaces the first listener and tip.
 */
package cn.jaldavo.android.base;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.jaldavo.android.base.utils.EasyPermissions;
import cn.jaldavo.android.base.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and reports the result to a PermissionListener.
 */
public class StoPermissionActivity extends LifecycleActivity {
    /**
     * Marks this class's own permission answers; answers with any other code pass through
     * untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x1001;
    private PermissionListener permissionListener;
    private String permissionTip;

    /**
     * Calls requestSuccess at once when every permission is held; otherwise asks for them and
     * answers in onRequestPermissionsResult.
     */
    public void checkAndReqPermission(PermissionListener listener, String tip, String... permissions) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (listener != null) {
                // A mutable copy of all requested names, so the listener may change the list.
                listener.requestSuccess(new ArrayList<>(Arrays.asList(permissions)));
            }
            return;
        }
        permissionListener = listener;
        permissionTip = tip;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // The bounds check counts a permission with no result entry as denied. For example,
            // names [CAMERA, STORAGE] with results [GRANTED] give granted [CAMERA] and denied
            // [STORAGE].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!denied.isEmpty()) {
            onPermissionsDenied(requestCode, denied);
        }
        PermissionListener listener = permissionListener;
        // Cleared before calling out, so the listener is used once and a later answer finds none.
        permissionListener = null;
        if (listener == null) {
            return;
        }
        // Success needs no denial and at least one grant. A cancelled request arrives with empty
        // arrays and so ends in requestFail with an empty list.
        if (denied.isEmpty() && !granted.isEmpty()) {
            listener.requestSuccess(granted);
        } else {
            // The tip saved with the request is shown on every failure path before the listener is
            // told.
            MyToastUtils.showWarnToast(permissionTip);
            listener.requestFail(denied);
        }
    }

    /**
     * Told of the permissions that the user denied.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
