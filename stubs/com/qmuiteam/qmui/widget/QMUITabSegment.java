// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUITabSegment (QMUI 1.4.0 is not served; the
// served 2.0.1 moved it to widget.tab with another API): a row of text tabs with an indicator,
// optional count badges, click listener and ViewPager binding.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    private static final int NO_VALUE = Integer.MIN_VALUE;

    private final List<Tab> mTabs = new ArrayList<>();
    private final LinearLayout mContainer;
    private int mMode = MODE_FIXED;
    private int mSelectedIndex = -1;
    private int mDefaultNormalColor = 0xFF666666;
    private int mDefaultSelectedColor = 0xFF2A7FFF;
    private int mTabTextSize;
    private boolean mHasIndicator = true;
    private boolean mIndicatorTop = false;
    private boolean mIndicatorWidthAdjustContent = true;
    private Drawable mIndicatorDrawable;
    private OnTabClickListener mOnTabClickListener;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mContainer = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(canvas);
            }
        };
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setWillNotDraw(false);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        addTabView(tab, mTabs.size() - 1);
        return this;
    }

    public Tab getTab(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public void reset() {
        mTabs.clear();
        mContainer.removeAllViews();
        mSelectedIndex = -1;
    }

    public void notifyDataChanged() {
        mContainer.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            addTabView(mTabs.get(i), i);
        }
        updateTabViews();
    }

    public void setMode(int mode) {
        if (mMode != mode) {
            mMode = mode;
            notifyDataChanged();
        }
    }

    public void setDefaultNormalColor(int color) {
        mDefaultNormalColor = color;
        updateTabViews();
    }

    public void setDefaultSelectedColor(int color) {
        mDefaultSelectedColor = color;
        updateTabViews();
    }

    public void setTabTextSize(int tabTextSize) {
        mTabTextSize = tabTextSize;
        updateTabViews();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        mContainer.invalidate();
    }

    public void setIndicatorPosition(boolean isIndicatorTop) {
        mIndicatorTop = isIndicatorTop;
        mContainer.invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean adjust) {
        mIndicatorWidthAdjustContent = adjust;
        mContainer.invalidate();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
        mContainer.invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        };
        // Tabs are read from the adapter once, here: unlike QMUI 1.x, which watches the adapter
        // and rebuilds the tabs when its data or the adapter changes, later changes leave these
        // tabs as they are.
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            reset();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                addTab(new Tab(title == null ? "" : title));
            }
        }
        if (adapter != null && adapter.getCount() > 0) {
            selectTab(viewPager.getCurrentItem());
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        mSelectedIndex = index;
        updateTabViews();
        if (mViewPager != null && mViewPager.getAdapter() != null
                && index < mViewPager.getAdapter().getCount() && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    protected int getTabTextSize(Tab tab, boolean selected) {
        return tab.textSize == NO_VALUE ? mTabTextSize : tab.textSize;
    }

    private void addTabView(final Tab tab, final int index) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setText(tab.text);
        title.setPadding(tab.contentLeft, 0, 0, 0);
        item.addView(title);
        TextView sign = new TextView(getContext());
        sign.setTextColor(Color.WHITE);
        sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        sign.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF3B30);
        bg.setCornerRadius(100);
        sign.setBackground(bg);
        LinearLayout.LayoutParams signLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        signLp.leftMargin = tab.signCountMarginLeft;
        signLp.topMargin = tab.signCountMarginTop;
        item.addView(sign, signLp);
        tab.titleView = title;
        tab.signView = sign;
        tab.updateSign();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = mTabs.indexOf(tab);
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(i);
                }
                selectTab(i);
            }
        });
        LinearLayout.LayoutParams lp = mMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mMode == MODE_SCROLLABLE) {
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(pad, 0, pad, 0);
        }
        mContainer.addView(item, index, lp);
        updateTabView(tab, index == mSelectedIndex);
    }

    private void updateTabViews() {
        for (int i = 0; i < mTabs.size(); i++) {
            updateTabView(mTabs.get(i), i == mSelectedIndex);
        }
        mContainer.invalidate();
    }

    private void updateTabView(Tab tab, boolean selected) {
        if (tab.titleView == null) {
            return;
        }
        int normal = tab.normalColor == NO_VALUE ? mDefaultNormalColor : tab.normalColor;
        int sel = tab.selectedColor == NO_VALUE ? mDefaultSelectedColor : tab.selectedColor;
        tab.titleView.setTextColor(selected ? sel : normal);
        tab.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTabTextSize(tab, selected));
        tab.titleView.setSelected(selected);
    }

    /**
     * The indicator is drawn straight under the selected tab on each redraw; QMUI 1.x also slides
     * it between tabs while the pager scrolls and when the selection changes.
     */
    private void drawIndicator(Canvas canvas) {
        if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= mContainer.getChildCount()) {
            return;
        }
        View item = mContainer.getChildAt(mSelectedIndex);
        Tab tab = mTabs.get(mSelectedIndex);
        int left = item.getLeft();
        int right = item.getRight();
        if (mIndicatorWidthAdjustContent && tab.titleView != null) {
            left = item.getLeft() + tab.titleView.getLeft();
            right = left + tab.titleView.getWidth();
        }
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        Drawable d = mIndicatorDrawable;
        if (d == null) {
            GradientDrawable g = new GradientDrawable();
            g.setColor(tab.selectedColor == NO_VALUE ? mDefaultSelectedColor : tab.selectedColor);
            d = g;
        } else if (d.getIntrinsicHeight() > 0) {
            height = d.getIntrinsicHeight();
        }
        int top = mIndicatorTop ? 0 : mContainer.getHeight() - height;
        d.setBounds(left, top, right, top + height);
        d.draw(canvas);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Tabs here are text only, while a QMUI 1.x Tab can also take normal and selected icon
     * drawables.
     */
    public static class Tab {
        private final CharSequence text;
        private int normalColor = NO_VALUE;
        private int selectedColor = NO_VALUE;
        private int textSize = NO_VALUE;
        private int contentLeft;
        private int signCount;
        private int signCountDigits = 2;
        private int signCountMarginLeft;
        private int signCountMarginTop;
        private TextView titleView;
        private TextView signView;

        public Tab(CharSequence text) {
            this.text = text;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setContentLeft(int contentLeft) {
            this.contentLeft = contentLeft;
        }

        public void setSignCountMargin(int marginLeft, int marginTop) {
            this.signCountMarginLeft = marginLeft;
            this.signCountMarginTop = marginTop;
        }

        /** Counts with more digits than this show as that many nines and "+". */
        public void setmSignCountDigits(int digits) {
            this.signCountDigits = digits;
        }

        /**
         * The context is not used, since the badge view is made with the tab's view in addTabView;
         * a count set before the tab is added shows once that view exists.
         */
        public void showSignCountView(Context context, int count) {
            this.signCount = count;
            updateSign();
        }

        public void hideSignCountView() {
            this.signCount = 0;
            updateSign();
        }

        private void updateSign() {
            if (signView == null) {
                return;
            }
            if (signCount > 0) {
                signView.setVisibility(View.VISIBLE);
                String count = String.valueOf(signCount);
                if (count.length() > signCountDigits) {
                    StringBuilder nines = new StringBuilder();
                    for (int i = 0; i < signCountDigits; i++) {
                        nines.append('9');
                    }
                    count = nines + "+";
                }
                signView.setText(count);
            } else {
                signView.setVisibility(View.GONE);
            }
        }
    }
}
