/*
 * Uses one shared timestamp of the last accepted click. A click within 1000 ms of it is reported
 * as fast and does not reset the timestamp.
 */
package cn.jaldavo.sxz.core.utils;

/**
 * 防重复点击：两次点击间隔不足1秒视为重复
 */
public class DoubleClickJudge {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
