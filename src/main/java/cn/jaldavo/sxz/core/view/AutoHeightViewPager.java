package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height follows the current page's child instead of filling the parent.
 */
public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are in the order their pages were added, not in page order, so the current
        // page is the child nearest the scroll position (before the first layout, the first child,
        // which is the current page's).
        View tab = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (tab == null || Math.abs(child.getLeft() - getPaddingLeft() - getScrollX())
                    < Math.abs(tab.getLeft() - getPaddingLeft() - getScrollX())) {
                tab = child;
            }
        }
        if (null != tab) {
            // The child is measured again with the pager's own specs so that its measured height
            // is current before measureHeight reads it.
            tab.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int width = getMeasuredWidth();
        int height = measureHeight(heightMeasureSpec, tab);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // A page scrolled fully into place is measured again, as a measure during the scroll may
        // have taken the page it left.
        if (offsetPixels == 0) {
            requestLayout();
        }
    }

    /**
     * 确定高度
     *
     * @return 实际高度
     */
    private int measureHeight(int measureSpec, View tab) {
        // EXACTLY uses the given size, AT_MOST caps the child's height at the size, and
        // UNSPECIFIED uses the child's height. With no child, the result is 0.
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (null != tab) {
                result = tab.getMeasuredHeight();
            }
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 不限制宽高测量item
     */
    public void measeureView(View item) {
        // Measures the item with no limits in either direction.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);//宽度
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);//高度
        item.measure(width, height);
        int measuredWidth = item.getMeasuredWidth();//测量后宽度
        int measuredHeight = item.getMeasuredHeight();//测量后高度
    }
}
