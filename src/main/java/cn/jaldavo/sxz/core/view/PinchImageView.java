/*
 * Zooms and pans through one Matrix. A ScaleGestureDetector scales around the fingers' focus point
 * while keeping scale between 1 and MAX_SCALE, and single-finger moves translate the matrix while
 * zoomed in. Every change switches the view to matrix scaling and applies the matrix, and every
 * touch event is consumed.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView the user can zoom with two fingers (1x to 4x) and drag with one.
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Current zoom relative to the picture as first displayed, kept in step with the matrix.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
                // The factor is recomputed from the clamped target; e.g. at 3.5, a gesture factor
                // of 1.5 aims at 5.25, is clamped to 4, and applies 4/3.5 ≈ 1.14.
                factor = target / scale;
                scale = target;
                // Before the first zoom, the matrix starts from the image matrix of the current
                // scale type, so zooming begins from the picture as it is shown.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    private void apply() {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, no pinch in progress, and zoom above 1; at 1x the
                // picture stays where it is.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last point moves to the finger that stays (index 1 if
                // index 0 lifted, otherwise 0), so the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true keeps move and up events coming to this view.
        return true;
    }
}
