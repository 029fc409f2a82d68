/*
 * Stand-in for com.baidu.ocr.ui.util.FastClickUtils (Baidu OCR UI module): a click within 1 s of
 * the last accepted one is a fast click.
 */
package com.baidu.ocr.ui.util;

public class FastClickUtils {
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
