package cn.jaldavo.android.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Warning toasts.
 */
public class MyToast {

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
