package cn.jaldavo.android.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.view.MyToast;

/**
 * Toasts on the application, posted to the main thread; empty messages are not shown.
 */
public class MyToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showErrorToast(String msg) {
        show(msg, 0);
    }

    public static void showWarnToast(String msg) {
        show(msg, 1);
    }

    public static void showInfoToast(String msg) {
        show(msg, 2);
    }

    public static void showSuccessToast(String msg) {
        show(msg, 3);
    }

    public static void showShortToast(String msg) {
        show(msg, 4);
    }

    public static void showLongToast(String msg) {
        show(msg, 5);
    }

    private static void show(final String msg, final int kind) {
        if (TextUtils.isEmpty(msg) || AppBaseWrapper.getApplication() == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast;
                switch (kind) {
                    case 0:
                        toast = MyToast.error(AppBaseWrapper.getApplication(), msg, Toast.LENGTH_SHORT, true);
                        break;
                    case 1:
                        toast = MyToast.warning(AppBaseWrapper.getApplication(), msg, Toast.LENGTH_SHORT, true);
                        break;
                    case 2:
                        toast = MyToast.info(AppBaseWrapper.getApplication(), msg, Toast.LENGTH_SHORT, true);
                        break;
                    case 3:
                        toast = MyToast.success(AppBaseWrapper.getApplication(), msg, Toast.LENGTH_SHORT, true);
                        break;
                    case 5:
                        toast = MyToast.normal(AppBaseWrapper.getApplication(), msg, Toast.LENGTH_LONG);
                        break;
                    default:
                        toast = MyToast.normal(AppBaseWrapper.getApplication(), msg, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
