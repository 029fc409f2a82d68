/*
 * Places a second child after a first TextView child in one of three spots chosen by width: beside
 * single-line text, after the last wrapped line, or under the text. onMeasure and onLayout run the
 * same fit tests, so changing one without the other makes the measured size disagree with the
 * positions. The placement runs only with exactly two children whose first is a TextView.
 * Otherwise measuring takes the spec sizes and layout places nothing. Children get
 * MarginLayoutParams so that the follow view's leftMargin and topMargin can be read.
 */
package cn.jaldavo.sxz.core.view.textview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldavo.sxz.core.view.Utils;

public class ViewFollowTextViewLayout extends ViewGroup {

    private static final int CHILD_COUNT = 2;

    public ViewFollowTextViewLayout(Context context) {
        this(context, null);
    }

    public ViewFollowTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFollowTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copying keeps margins when the source already has them, while other params keep only
        // width and height.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childrenWidth = measureWidth;
        int childrenHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with measureChild, so margins count only in the fit sums below and
        // not in the child specs.
        if (getChildCount() == CHILD_COUNT && getChildAt(0) instanceof TextView) {
            TextView needMeasureTextView = (TextView) getChildAt(0);
            measureChild(needMeasureTextView, widthMeasureSpec, heightMeasureSpec);
            int textWidth = needMeasureTextView.getMeasuredWidth();
            childrenHeight = needMeasureTextView.getMeasuredHeight();

            View followView = getChildAt(1);
            measureChild(followView, widthMeasureSpec, heightMeasureSpec);
            int followWidth = followView.getMeasuredWidth();
            int followHeight = followView.getMeasuredHeight();
            MarginLayoutParams params = (MarginLayoutParams) followView.getLayoutParams();

            // Example: with a width of 300, a leftMargin of 8 and a follow view 40 wide, text 250
            // wide gives 298 and fits on one line. Wrapped text whose last line is 200 wide gives
            // 248 and fits after that line.
            if (textWidth + followWidth + params.leftMargin > measureWidth) {
                int lastLineWith = getLineWidth(needMeasureTextView, needMeasureTextView.getLineCount() - 1);
                // follow view no longer fits after the last line, so it goes below the text
                if (lastLineWith + followWidth + params.leftMargin > measureWidth) {
                    childrenHeight = childrenHeight + followHeight + params.topMargin;
                }
            } else {
                // Only the one-line case shrinks the width to the content, and the wrapped cases
                // keep the full spec width. Height stays the text height unless the follow view
                // drops below it.
                childrenWidth = textWidth + followWidth + params.leftMargin;
            }

            setMeasuredDimension(childrenWidth, childrenHeight);
        } else {
            setMeasuredDimension(childrenWidth, childrenHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == CHILD_COUNT && getChildAt(0) instanceof TextView) {
            int layoutWidth = r - l;
            TextView needMeasureTextView = (TextView) getChildAt(0);
            int l1 = 0;
            int t1 = 0;
            int r1 = needMeasureTextView.getMeasuredWidth();
            int b1 = needMeasureTextView.getMeasuredHeight();
            needMeasureTextView.layout(l1, t1, r1, b1);


            View followView = getChildAt(1);
            int followWidth = followView.getMeasuredWidth();
            MarginLayoutParams params = (MarginLayoutParams) followView.getLayoutParams();
            int followHeight = followView.getMeasuredHeight();
            // This repeats the onMeasure test, but against the actual width r - l rather than the
            // spec size.
            if (r1 + followWidth + params.leftMargin > layoutWidth) {
                int lastLineWith = getLineWidth(needMeasureTextView, needMeasureTextView.getLineCount() - 1);
                if (lastLineWith + followWidth + params.leftMargin > layoutWidth) {
                    // below the text
                    l1 = 0;
                    t1 = b1;
                } else {
                    // right after the last line of the text
                    l1 = lastLineWith + params.leftMargin;
                    // The follow view's bottom edge lines up with the text's bottom edge.
                    t1 = b1 - followHeight;
                }
                r1 = l1 + followWidth;
                // Both wrapped placements shift up by 3dp while keeping the follow view's height.
                b1 = t1 + followHeight - Utils.dip2px(getContext(), 3.0F);
                t1 = t1 - Utils.dip2px(getContext(), 3.0F);
                followView.layout(l1, t1, r1, b1);
            } else {
                l1 = r1 + params.leftMargin;
                // In the one-line case the follow view is centered vertically on the text's
                // height.
                t1 = (b1 - followHeight) / 2;
                r1 = l1 + followWidth;
                b1 = t1 + followHeight;
                followView.layout(l1, t1, r1, b1);
            }
        }
    }

    /**
     * 得到指定行的宽度
     */
    private int getLineWidth(TextView textView, int line) {
        Layout layout = textView.getLayout();
        int lineCount = textView.getLineCount();
        // Returns 0 when the TextView has no Layout yet or line is out of range, such as line -1
        // when the line count is 0. Adding 0.5 rounds the width, so 123.6 becomes 124.
        if (layout != null && line >= 0 && line < lineCount) {
            return (int) (layout.getLineWidth(line) + 0.5);
        }
        return 0;
    }

}
