/*
 * Rebuilds one equally weighted TextView per string whenever setTabTextList runs, and restyles all
 * tabs through setSelectTab. selected remembers the index across rebuilds, so a new list keeps the
 * same position when it still fits.
 */
package cn.jaldavo.sxz.core.view.tabLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs, the selected one orange and underlined. A tap selects the tab and tells the
 * listener; setSelectTab selects without telling.
 */
public class CustomTabLayoutView extends LinearLayout {

    private final List<TextView> tabs = new ArrayList<>();
    private OnTabClickListener listener;
    /**
     * -1 until the first selection; setSelectTab stores any value given, and a value outside the
     * tab range leaves every tab unselected.
     */
    private int selected = -1;

    public CustomTabLayoutView(Context context) {
        this(context, null);
    }

    public CustomTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabTextList(List<String> texts) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < texts.size(); i++) {
            // Copied into a final local so each click handler reports its own position.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(texts.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(index);
                    if (listener != null) {
                        listener.tabSelectedListener(index);
                    }
                }
            });
            tabs.add(tv);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Falls back to 0 when nothing was selected or the old index is past the new list; for
        // example index 3 with a two-tab list becomes 0, and an empty list stores 0 with no tab
        // shown.
        setSelectTab(selected < 0 || selected >= tabs.size() ? 0 : selected);
    }

    public void setSelectTab(int position) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tv = tabs.get(i);
            boolean isSelected = i == position;
            tv.setSelected(isSelected);
            tv.setTextColor(isSelected ? Color.parseColor("#FF6F00") : Color.parseColor("#333333"));
            // The underline is set on the view's paint, so invalidate is needed to redraw it.
            tv.getPaint().setUnderlineText(isSelected);
            tv.invalidate();
        }
    }

    public void addTabSelectedListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
