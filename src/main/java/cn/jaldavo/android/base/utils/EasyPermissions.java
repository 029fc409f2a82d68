/*
 * Static permission helpers. hasPermissions checks that every name is granted, the two
 * requestPermissions forms ask the system through an activity or a fragment, and
 * onRequestPermissionsResult splits the answer and calls back each receiver that implements
 * PermissionCallbacks.
 */
package cn.jaldavo.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions and hands the result to PermissionCallbacks.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsAllGranted();
    }

    /**
     * A null context counts as not granted. An empty list counts as granted, because the loop
     * finds nothing to refuse.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String rationale, int requestCode, String... perms) {
        fragment.requestPermissions(perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Names without a result entry count as denied, as in StoPermissionActivity.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Receivers that do not implement PermissionCallbacks are skipped without error.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                // Each receiver first gets the granted list if it is non-empty, then the denied
                // list if it is non-empty, otherwise onPermissionsAllGranted. For example, [A
                // granted, B denied] gives onPermissionsGranted([A]), then
                // onPermissionsDenied([B]), and no all-granted call. An empty answer calls
                // nothing.
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                } else if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsAllGranted();
                }
            }
        }
    }
}
