/*
 * setData replaces all children with TextViews. onMeasure and onLayout walk the children in the
 * same order with the same wrapping rule: a child joins the current row unless the row already
 * holds one and the child would pass the inner width. A new row starts gap below the tallest child
 * of the previous row, and children in a row are also separated by gap. onLayout places children
 * using the sizes measured in onMeasure, so the two passes must keep the same rule.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the given texts side by side, moving to a new line when a row is full.
 */
public class WrapLayout extends ViewGroup {

    /**
     * Space between children, 8 dp in pixels, used both across and down.
     */
    private final int gap;

    public WrapLayout(Context context) {
        this(context, null);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Plain 12 sp labels; earlier children are dropped first.
     */
    public void setData(String[] texts) {
        removeAllViews();
        for (String text : texts) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * One label per text, with the given size (sp), colour, paddings and margins (left, top, right,
     * bottom, in dp); the margins are kept as space around the label.
     */
    public void setData(String[] texts, Context context, int textSize, int textColor, int paddingLeft, int paddingTop,
                        int paddingRight, int paddingBottom, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        removeAllViews();
        // Density comes from the passed context, not from this view.
        float density = context.getResources().getDisplayMetrics().density;
        for (String text : texts) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Margins are added to the padding, so they lie inside each label's bounds and
            // background; e.g. padding 4 and margin 6 dp at density 2 gives 20 px.
            tv.setPadding((int) ((paddingLeft + marginLeft) * density), (int) ((paddingTop + marginTop) * density),
                    (int) ((paddingRight + marginRight) * density), (int) ((paddingBottom + marginBottom) * density));
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the width spec is UNSPECIFIED its size can be 0, and then every child after the
        // first starts a new row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test puts a child wider than the row alone on its row instead of leaving
            // an empty row; e.g. maxWidth 300, gap 16 and three 120 px children give x 272 after
            // two, and 272 + 120 > 300 wraps the third.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // The gap after the last child in a row is counted in x, but a child fits when its own
            // right edge is within maxWidth.
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // No gap is added below the last row; with no children the height is just the padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the spec size, while height is resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned, with the same wrapping rule as onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // Row coordinates are shifted by the padding, matching how maxWidth was reduced.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
