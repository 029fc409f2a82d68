/*
 * Reads two boolean switches from PrefsHelper under fixed keys; false is passed as the default, so
 * each feature stays off until its key has been stored as true.
 */
package com.velmetia.scanservice.activation;

import android.content.Context;

/**
 * 激活结果上报开关：打开后 ScanActivation 把激活成功/失败上报给服务器（deviceUse）。
 */
public class ScanStatusChecker {

    public static boolean isReportEnabled(Context context) {
        return PrefsHelper.getInstance(context).getBoolean("REPORT_ENABLED", false);
    }

    public static boolean isUploadEnabled(Context context) {
        return PrefsHelper.getInstance(context).getBoolean("UPLOAD_ENABLED", false);
    }
}
