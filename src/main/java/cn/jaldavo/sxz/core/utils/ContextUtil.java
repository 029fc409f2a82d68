/*
 * Holds one process-wide Context that setContext stores and getContext returns, and checks whether
 * the Activity behind a Context or a Dialog is finishing or destroyed. The Dialog check and
 * isFinish both route through isFinishing(Context).
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 全局Context及页面是否已关闭的判断
 */
public class ContextUtil {
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 页面是否已关闭：null、正在关闭或已销毁的Activity都算关闭
     */
    public static boolean isFinishing(Context context) {
        if (context == null) {
            return true;
        }
        Context base = context;
        // Unwraps ContextWrapper layers until an Activity turns up. It stops when a wrapper has no
        // base or wraps itself, because either case would otherwise loop forever.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            Context next = ((ContextWrapper) base).getBaseContext();
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A chain with no Activity inside, such as the application Context, counts as still open.
        return false;
    }

    /**
     * 弹框所在页面是否已关闭
     */
    public static boolean isFinishing(android.app.Dialog dialog) {
        return dialog == null || isFinishing(dialog.getContext());
    }

    public static boolean isFinish(Context context) {
        return isFinishing(context);
    }
}
