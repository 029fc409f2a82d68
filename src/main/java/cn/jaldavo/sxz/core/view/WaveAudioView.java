/*
 * start creates an endlessly repeating 1.5 s animator from 0 to 1 whose value is stored in
 * progress and redraws the view. While the animator exists, onDraw draws a circle that grows from
 * initialRadius to half the view's smaller side while fading out, under a solid circle of
 * initialRadius. stop cancels and drops the animator, so only the solid circle remains. Detaching
 * from the window calls stop.
 */
package cn.jaldavo.sxz.core.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording indicator: while started, rings spread out from a circle of the initial radius.
 */
public class WaveAudioView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float initialRadius;
    private float progress;
    private ValueAnimator animator;

    public WaveAudioView(Context context) {
        this(context, null);
    }

    public WaveAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6F00"));
        // Default radius is 20 dp converted with the screen density.
        initialRadius = 20 * context.getResources().getDisplayMetrics().density;
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
        invalidate();
    }

    public void start() {
        // Prevents a second animator from being stacked on a running one.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // onDraw checks for a null animator to decide whether to draw the growing circle.
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the animator from invalidating a view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half of the smaller side: a 200 x 120 view gives 60.
        float maxRadius = Math.min(cx, cy);
        if (animator != null) {
            float radius = initialRadius + (maxRadius - initialRadius) * progress;
            // Alpha falls from 127 at progress 0 (255 * 1 * 0.5 truncated) to 0 at progress 1.
            paint.setAlpha((int) (255 * (1 - progress) * 0.5f));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        // The paint is shared, so alpha is restored before drawing the solid circle.
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, initialRadius, paint);
    }
}
