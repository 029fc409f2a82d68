/*
 * Toast helpers that all go through show, which drops empty text, needs AppBaseWrapper's
 * application and runs on the main thread. The error, warn, info, success and short forms all give
 * the same short toast; only showLongToast differs.
 */
package cn.jaldavo.android.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jaldavo.android.base.AppBaseWrapper;

/**
 * Toasts on the application, posted to the main thread; empty messages are not shown.
 */
public class MyToastUtils {
    /**
     * A handler on the main looper, so toasts requested from worker threads are posted there.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showErrorToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showWarnToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showInfoToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Without init there is no context, so the toast is dropped silently.
        if (TextUtils.isEmpty(msg) || AppBaseWrapper.getApplication() == null) {
            return;
        }
        Runnable r = () -> Toast.makeText(AppBaseWrapper.getApplication(), msg, duration).show();
        // On the main thread the toast shows at once; from other threads it is posted and shows
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
