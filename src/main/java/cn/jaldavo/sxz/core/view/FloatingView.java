/*
 * Wraps one ImageView, which the caller fills through CircleImageView. A touch listener moves the
 * view up and down by translation as the finger drags, and turns a touch without movement into a
 * click that reaches the listener given to setOnClickListener. showFloat attaches the view to the
 * activity's content frame as a 56 dp square, and dismissFloatView detaches it.
 */
package cn.jaldavo.sxz.core.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Round button floating over the activity's content at the right edge; it can be dragged up and
 * down. showFloat adds it, dismissFloatView takes it off.
 */
public class FloatingView {

    private final Activity activity;
    private final ImageView imageView;
    private View.OnClickListener onClickListener;

    public FloatingView(Activity activity) {
        this.activity = activity;
        imageView = new ImageView(activity);
        // The listener is read at click time, so it can be set or changed after construction.
        imageView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            // Drag state for the current gesture, kept inside the touch listener.
            private float downRawY;
            private float startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen Y is used because translating the view shifts its own local
                        // coordinates during the drag.
                        downRawY = event.getRawY();
                        startY = v.getTranslationY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - downRawY;
                        // More than 10 px of travel counts as a drag; e.g. moving 6 px and lifting
                        // still counts as a click.
                        if (Math.abs(dy) > 10) {
                            moved = true;
                        }
                        // The view follows the finger from its translation at the start of the
                        // gesture.
                        v.setTranslationY(startY + dy);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // Consuming DOWN keeps the view from recognising a click by itself, so
                            // the click is triggered here.
                            v.performClick();
                        }
                        return true;
                    default:
                        // Other actions, cancel included, are not consumed.
                        return false;
                }
            }
        });
    }

    public ImageView CircleImageView() {
        return imageView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void showFloat() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Skipped if the content frame is missing or the view is already attached, so repeated
        // calls add it only once.
        if (content == null || imageView.getParent() != null) {
            return;
        }
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(imageView, lp);
    }

    public void dismissFloatView() {
        // Does nothing when the view is not attached.
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
    }
}
