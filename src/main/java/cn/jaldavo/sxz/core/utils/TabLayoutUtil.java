/*
 * Reworks a TabLayout's tab views after the layout has created them. Each tab loses its padding
 * and its equal-weight stretch, wraps its content, and gets a 10 dp margin on both sides.
 */
package cn.jaldavo.sxz.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout的指示条宽度与文字同宽，标签之间留出间距
 */
public class TabLayoutUtil {

    public static void reflex(final TabLayout tabLayout) {
        // Posted so that the tab strip and its tab views exist before they are changed; with no
        // child yet, nothing happens.
        tabLayout.post(() -> {
            if (tabLayout.getChildCount() == 0) {
                return;
            }
            // The first child is taken to be the strip that holds the tab views.
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            // 10 dp converted to pixels; at density 3 this is 30.
            int margin = (int) (10 * tabLayout.getResources().getDisplayMetrics().density);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tabView = strip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Wrap width and weight 0 stop the tab from stretching across the strip, so each
                // tab is only as wide as its text.
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.weight = 0;
                params.leftMargin = margin;
                params.rightMargin = margin;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        });
    }
}
