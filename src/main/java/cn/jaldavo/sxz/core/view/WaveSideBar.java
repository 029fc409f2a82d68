/*
 * onDraw places each item in an equal slice of the padded height, inside a bar twice the text size
 * wide at the chosen side. onTouchEvent maps y to the same slice index and stores it in
 * currentIndex, which drives both the highlight colour and the sideways offset. The listener is
 * called on every down and move, or once on up or cancel when lazy respond is on. currentIndex
 * returns to -1 on release.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index at the side of a list. Touching a letter tells the listener (only on
 * release when lazy respond is on); the touched letter is drawn pushed out by up to maxOffset px.
 */
public class WaveSideBar extends View {

    /**
     * setPosition values; any value other than POSITION_RIGHT draws the bar at the left edge.
     */
    public static final int POSITION_RIGHT = 0;
    public static final int POSITION_LEFT = 1;
    /**
     * setTextAlign values; any value other than left or right centres the text.
     */
    public static final int TEXT_ALIGN_CENTER = 0;
    public static final int TEXT_ALIGN_LEFT = 1;
    public static final int TEXT_ALIGN_RIGHT = 2;

    private String[] indexItems = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.GRAY;
    private int position = POSITION_RIGHT;
    private int textAlign = TEXT_ALIGN_CENTER;
    /**
     * 80 dp by default; setMaxOffset takes raw pixels.
     */
    private float maxOffset;
    private boolean lazyRespond;
    /**
     * Index of the touched item, -1 while no finger is down.
     */
    private int currentIndex = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        maxOffset = 80 * getResources().getDisplayMetrics().density;
    }

    /**
     * An empty array makes itemHeight 0, so nothing is drawn and touches are ignored.
     */
    public void setIndexItems(String... indexItems) {
        this.indexItems = indexItems;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setTextAlign(int align) {
        this.textAlign = align;
        invalidate();
    }

    public void setMaxOffset(int offset) {
        this.maxOffset = offset;
        invalidate();
    }

    public void setLazyRespond(boolean lazyRespond) {
        this.lazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Example: height 560 with 10 px top and bottom padding and 27 items gives 20 px per item.
        return indexItems.length == 0 ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexItems.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        // Example: 12 sp text at density 3 is 36 px, making the bar 72 px wide.
        float barWidth = paint.getTextSize() * 2;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == currentIndex ? Color.BLACK : textColor);
            float w = paint.measureText(indexItems[i]);
            float x;
            if (textAlign == TEXT_ALIGN_LEFT) {
                x = 0;
            } else if (textAlign == TEXT_ALIGN_RIGHT) {
                x = barWidth - w;
            } else {
                x = (barWidth - w) / 2;
            }
            if (position == POSITION_RIGHT) {
                // At the right the bar starts at getWidth() - barWidth, and the touched item moves
                // left by maxOffset, toward the list.
                x += getWidth() - barWidth;
                if (i == currentIndex) {
                    x -= maxOffset;
                }
            } else if (i == currentIndex) {
                x += maxOffset;
            }
            // Baseline sits a quarter slice above the bottom of the item's slice: item 0 with h 20
            // and no top padding is drawn at 15.
            canvas.drawText(indexItems[i], x, getPaddingTop() + h * (i + 1) - h / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        // Before layout, or with no items, touches are not consumed.
        if (h <= 0) {
            return false;
        }
        // Example: y 95, top padding 10 and h 20 gives index 4, "E"; the clamp covers fingers
        // above or below the bar.
        int index = (int) ((event.getY() - getPaddingTop()) / h);
        index = Math.max(0, Math.min(index, indexItems.length - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                currentIndex = index;
                if (!lazyRespond && listener != null) {
                    listener.onSelectIndexItem(indexItems[index]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lazyRespond && listener != null) {
                    // In lazy mode the item is taken from the release position, so the listener
                    // gets the item under the finger when it lifts.
                    listener.onSelectIndexItem(indexItems[index]);
                }
                currentIndex = -1;
                invalidate();
                return true;
            default:
                // Other actions are consumed too, so the gesture stays with this view.
                return true;
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String letter);
    }
}
