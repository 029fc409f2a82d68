/*
 * Overrides the tab text size lookup so that a selected tab uses selectTabTextSize when it is
 * above 0. Unselected tabs, and the default of 0, fall back to QMUITabSegment's own size.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUITabSegment;

/**
 * QMUITabSegment whose selected tab can use a larger text size (setSelectTabTextSize, in sp).
 */
public class CustomQMUITabSegment extends QMUITabSegment {

    private int selectTabTextSize;

    public CustomQMUITabSegment(Context context) {
        super(context);
    }

    public CustomQMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectTabTextSize(int sp) {
        this.selectTabTextSize = sp;
        // Re-renders the tabs so the new size shows at once.
        notifyDataChanged();
    }

    @Override
    protected int getTabTextSize(Tab tab, boolean selected) {
        if (selected && selectTabTextSize > 0) {
            // Converts sp to px with scaledDensity, which follows the user's font scale; 18 sp at
            // 3.0 gives 54.
            return (int) (selectTabTextSize * getResources().getDisplayMetrics().scaledDensity);
        }
        return super.getTabTextSize(tab, selected);
    }
}
