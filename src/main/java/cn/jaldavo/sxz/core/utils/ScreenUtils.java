/*
 * Screen size in pixels from the current resources' display metrics, plus a helper that sets a
 * view's top margin to the status bar height.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 沉浸式状态栏下，给标题栏加上状态栏高度的上边距
     */
    public static void setStatusbarMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only margin-capable layout params are changed, and the top margin is replaced rather
        // than added to; other params leave the view as it was.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = getStatusBarHeight(view.getContext());
            view.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen by name; when it is not found, the
        // height and the resulting margin are 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
