/*
 * Converts dp values to pixels with the screen density.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;

/**
 * Size conversions for views.
 */
public class Utils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
