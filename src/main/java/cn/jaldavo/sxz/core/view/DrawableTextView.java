/*
 * Lets a layout give compound drawables an explicit size. The view reads up to four drawables plus
 * one shared width and height from its custom styleable attributes. It gives each drawable those
 * bounds and installs them as compound drawables. Because setCompoundDrawables uses the bounds as
 * set rather than intrinsic sizes, every drawable shows at the same configured size.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.jaldavo.sxz.core.R;

public class DrawableTextView extends AppCompatTextView {

    private Drawable drawableLeft = null;
    private Drawable drawableTop = null;
    private Drawable drawableRight = null;
    private Drawable drawableBottom = null;

    /**
     * This size is shared by all four drawables and stays 0 when its attribute is absent, which
     * gives zero-size bounds.
     */
    private int drawableWidth;
    private int drawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // getIndexCount covers only attributes actually present, so the loop visits just what the
        // layout specified, and unspecified drawables stay null.
        int indexCount = array.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.DrawableTextView_drawableRight) {
                drawableRight = array.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_drawableLeft) {
                drawableLeft = array.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_drawableTop) {
                drawableTop = array.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_drawableBottom) {
                drawableBottom = array.getDrawable(attr);
            } else if (attr == R.styleable.DrawableTextView_drawableWidth) {
                drawableWidth = array.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableTextView_drawableHeight) {
                drawableHeight = array.getDimensionPixelSize(attr, 0);
            }
        }
        // Bounds have to be set before setCompoundDrawables, which uses them as given; a null slot
        // is skipped and leaves that side empty.
        if (drawableLeft != null) drawableLeft.setBounds(0, 0, drawableWidth, drawableHeight);
        if (drawableRight != null)
            drawableRight.setBounds(0, 0, drawableWidth, drawableHeight);
        if (drawableTop != null) drawableTop.setBounds(0, 0, drawableWidth, drawableHeight);
        if (drawableBottom != null)
            drawableBottom.setBounds(0, 0, drawableWidth, drawableHeight);
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }
}
