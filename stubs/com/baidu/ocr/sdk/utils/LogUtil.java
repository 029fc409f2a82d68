/*
 * Stand-in for com.baidu.ocr.sdk.utils.LogUtil (Baidu OCR SDK): hands on to android.util.Log.
 */
package com.baidu.ocr.sdk.utils;

public class LogUtil {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg == null ? "null" : msg);
    }
}
