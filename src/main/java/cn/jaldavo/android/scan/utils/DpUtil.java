/*
 * Converts dp to pixels by display density, rounding: 10 dp at density 1.5 gives 15.
 */
package cn.jaldavo.android.scan.utils;

import android.content.Context;

public class DpUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
