package cn.jaldavo.android.utils;

/**
 * Drops repeated taps: a tap within 500 ms of the last accepted one is a fast click.
 */
public class ViewClickUtils {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
