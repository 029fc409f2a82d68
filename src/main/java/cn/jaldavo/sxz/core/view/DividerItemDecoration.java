/*
 * Draws a theme-supplied divider drawable between RecyclerView items. In one orientation it is a
 * horizontal line under each item; in the other it is a vertical line to the right of each item.
 * The constructor reads the theme's listDivider drawable and checks the orientation.
 * getItemOffsets then reserves room for the divider next to every child, and onDraw paints the
 * drawable into that gap through drawVertical or drawHorizontal. Both the offset and the drawn
 * bounds use the drawable's intrinsic size, so the gap and the line have the same thickness.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = RecyclerView.HORIZONTAL;
    public static final int VERTICAL_LIST = RecyclerView.VERTICAL;
    /**
     * The attribute set has a single entry, so index 0 of the TypedArray read in the constructor
     * holds the listDivider value.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is released once the drawable has been read from it; only mDivider is
        // used afterwards.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only RecyclerView's two orientation constants are accepted, and anything else throws
        // before mOrientation changes.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    public void drawVertical(Canvas canvas, @NonNull RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        //获取有多少个Item
        final int childCount = parent.getChildCount();
        // Only currently attached children are visited, and the last visible child also gets a
        // line below it.
        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView
                    .getLayoutParams();
            //获取分割线的位置
            final int top = childView.getBottom() + layoutParams.bottomMargin;
            // For example, a child whose bottom is 200, with a bottom margin of 10 and a 2px
            // divider, gets bounds from 210 to 212, spanning the parent's width inside its
            // padding.
            final int bottom = top + mDivider.getIntrinsicHeight();
            //绘制分割线
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, @NonNull RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        //获取有多少个Item
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i);
            //获取分割线的位置
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView
                    .getLayoutParams();
            // This mirrors drawVertical: the line starts just past the child's right edge plus its
            // right margin and is as wide as the drawable's intrinsic width.
            final int left = childView.getRight() + layoutParams.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            //绘制分割线
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        // Every item, including the last, reserves the divider's intrinsic height below it or its
        // intrinsic width to its right, which is the gap the draw methods fill.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
