/*
 * Forwards to android.util.Log. The one-argument e() logs under the fixed tag fastscan, and the
 * others use the caller's tag.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "fastscan";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
