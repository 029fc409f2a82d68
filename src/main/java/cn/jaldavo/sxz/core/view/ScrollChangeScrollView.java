/*
 * A NestedScrollView that passes each over-scroll position to a single listener and ignores
 * programmatic scrollTo calls with a positive y.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ScrollChangeScrollView extends NestedScrollView {

    private OnScrollChangeListener mListener;

    public ScrollChangeScrollView(Context context) {
        super(context);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        // only scrolling to the origin or upwards is allowed
        if ((x == 0 && y == 0) || y <= 0) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The listener gets the same values super has just applied.
        if (mListener != null) {
            mListener.onScrollChange(scrollX, scrollY);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int x, int y);
    }
}
