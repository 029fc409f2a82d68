/* Stand-in for the Cainiao router SDK's thread helper (vendor code, not served). */
package com.cainiao.wireless.sdk.router.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
