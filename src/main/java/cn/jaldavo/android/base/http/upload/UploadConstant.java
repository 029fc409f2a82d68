package cn.jaldavo.android.base.http.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Upload settings: whether the app runs as a debug build.
 */
public class UploadConstant {

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
