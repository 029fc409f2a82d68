/*
 * Keeps finished strokes in an offscreen bitmap and the stroke in progress in path. Moves extend
 * path with quadratic curves, lifting the finger paints path into the bitmap and resets it, and
 * onDraw shows the bitmap with the live path on top. The bitmap is recreated at every non-zero
 * size change, which drops what was drawn.
 */
package cn.jaldavo.sxz.core.view.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handwriting pad: the finger draws strokes in the pen colour over the back colour. getTouched
 * tells whether anything was drawn since the last clear.
 */
public class SignView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas cacheCanvas;
    private int backColor = Color.WHITE;
    private boolean touched;
    private float lastX;
    private float lastY;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 6 dp in pixels; density 3.0 gives an 18 px stroke.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized layout keeps the old bitmap, or none, in which case onDraw fills with
        // backColor.
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(bitmap);
            cacheCanvas.drawColor(backColor);
        }
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setBackColor(int color) {
        // Filling the whole cache also covers any strokes already drawn.
        backColor = color;
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(backColor);
        }
        invalidate();
    }

    public boolean getTouched() {
        return touched;
    }

    public void clear() {
        touched = false;
        path.reset();
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(backColor);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Returning true claims the gesture, so the later move and up events reach this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The previous point becomes the control point and the curve ends at the midpoint;
                // for example from (0,0) to a touch at (10,20) the segment ends at (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // Only a move counts as drawing, so a tap without movement leaves getTouched
                // false.
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                // Before the first size change there is no cache, so the stroke is reset without
                // being kept.
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            canvas.drawColor(backColor);
        }
        canvas.drawPath(path, paint);
    }
}
