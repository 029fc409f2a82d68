/*
 * Centres a TextView's text together with its left or right compound drawable. It measures the
 * combined width and shifts the canvas before normal TextView drawing runs.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // getCompoundDrawables returns left, top, right, bottom, so index 0 is left and index
            // 2 is right; when both are set, the left drawable wins.
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            if (drawableLeft != null || drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                float bodyWidth = 0f;
                if (drawableLeft != null) {
                    drawableWidth = drawableLeft.getIntrinsicWidth();
                    bodyWidth = textWidth + drawablePadding + drawableWidth;
                } else {
                    drawableWidth = drawableRight.getIntrinsicWidth();
                    bodyWidth = textWidth + drawablePadding + drawableWidth;
                    // With only a right drawable, the right padding is set to the leftover width
                    // so the icon sits right after the text; for example, width 300 and body 130
                    // give padding 170.
                    drawableWidth = (int) (getWidth() - bodyWidth);
                    setPadding(0, 0, drawableWidth, 0);
                }
                // Shifting by half the leftover width centres the body; with width 300, text 100,
                // padding 10 and icon 20, the body is 130 and the shift is 85.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
