/*
 * A FrameLayout holding a single ImageView that the user can drag with a finger. A touch counts as
 * a drag only once it moves past the system touch slop. When a drag ends, a 200 ms animation moves
 * the view to the left or right edge of its parent. A touch that never became a drag and ends with
 * ACTION_UP counts as a tap and goes to the listener's onClick. The down coordinates and the
 * dragging flag are shared across the events of one gesture and reset on each ACTION_DOWN.
 */
package cn.jaldavo.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A floating icon that can be dragged; on release it moves to the nearer side of its parent. A
 * tap (no drag) is reported to the MagnetViewListener.
 */
public class FloatingMagnetView extends FrameLayout {
    private final ImageView iconView;
    private MagnetViewListener magnetViewListener;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN. Raw values are used because the view
     * moves during the drag, which would shift coordinates measured relative to the view.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The view's own position at ACTION_DOWN. Each move sets the position to this value plus the
     * finger's total offset, so rounding errors do not accumulate between moves.
     */
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Scaled touch slop in pixels; a finger that stays within this distance on both axes still
        // counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setIconImage(int resId) {
        iconView.setImageResource(resId);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once dragging is set it stays set until the next ACTION_DOWN, so the view keeps
                // following the finger even if it returns inside the slop. Example: with a slop of
                // 8, a 5 px move changes nothing; at 10 px dragging starts and x becomes downX +
                // 10.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    setX(downX + dx);
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && magnetViewListener != null) {
                    magnetViewListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the MOVE and
        // UP events that follow.
        return true;
    }

    private void moveToEdge() {
        // Without a ViewGroup parent there is no width to snap against, so the view stays where it
        // was dropped.
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        float left = getX();
        // Compares the view's center with the parent's center. Example: with a parent 1080 wide
        // and a view 100 wide, at x 300 the center is 350 < 540, so the target is 0; at x 600 the
        // center is 650, so the target is 980.
        float target = left + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth();
        animate().x(target).setDuration(200).start();
    }

    /**
     * Takes the view off its parent and tells the listener.
     */
    public void onRemove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The listener is told of the removal even when the view had no parent.
        if (magnetViewListener != null) {
            magnetViewListener.onRemove(this);
        }
    }
}
