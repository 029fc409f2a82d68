/* Stand-in for the Cainiao scan SDK density helper. */
package com.cainiao.wireless.sdk.scan.encode;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
