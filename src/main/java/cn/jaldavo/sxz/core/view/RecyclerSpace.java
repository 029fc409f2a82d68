/*
 * Reserves space pixels below every item through getItemOffsets. When built with a colour, onDraw
 * also paints a strip of that height under each child, from the list's left padding edge to its
 * right padding edge.
 */
package cn.jaldavo.sxz.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of the given size (px) under each row of a list, painted in the given colour when one is
 * given.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    private final int space;
    /**
     * Null when no colour was given; onDraw then paints nothing, and whatever lies behind shows
     * through the gap.
     */
    private Paint paint;

    public RecyclerSpace(int space) {
        this.space = space;
    }

    public RecyclerSpace(int space, int color) {
        this.space = space;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        // The right edge excludes the list's right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts at the child's bottom plus its bottom margin; e.g. bottom 100,
            // margin 0 and space 2 fill 100 to 102.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + space, paint);
        }
    }
}
