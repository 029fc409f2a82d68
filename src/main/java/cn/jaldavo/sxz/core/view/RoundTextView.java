/*
 * Draws a single-line text view on a rounded GradientDrawable background built from styled
 * attributes: corner radius, solid colour, and stroke width, colour and dashes. A plain solid
 * colour becomes a two-entry colour list whose pressed entry is the colour darkened by the pressed
 * ratio. The inner drawable keeps that list and swaps its own fill colour whenever the view's
 * state changes. A corner value of -1 makes a stadium shape whose radius is recomputed from the
 * bounds. The public setters reach the same drawable through getBackground and only change it
 * while it is still that drawable type.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.jaldavo.sxz.core.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class RoundTextView extends AppCompatTextView {

    /**
     * Stroke width in pixels read from btnStrokeWidth; the setters below use their own width
     * arguments and never write this field.
     */
    private int strokeWidth;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundText);
        // Multiplies the HSV value of the solid colour to get the pressed colour; at or below
        // 0.0001 no pressed shade is made.
        float clicked = a.getFloat(R.styleable.RoundText_btnPressedRatio, 0.8f);
        // getLayoutDimension also accepts match_parent, which it returns as -1, and that value
        // selects the stadium shape below.
        int corner = a.getLayoutDimension(R.styleable.RoundText_btnCornerRadius, 0);
        // Null when the attribute is not set; that case is replaced with a transparent colour a
        // few lines down.
        ColorStateList csl = a.getColorStateList(R.styleable.RoundText_btnSolidColor);
        int strokeColor = a.getColor(R.styleable.RoundText_btnStrokeColor, Color.TRANSPARENT);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundText_btnStrokeWidth, 0);
        int dashWidth = a.getDimensionPixelSize(R.styleable.RoundText_btnStrokeDashWidth, 0);
        int dashGap = a.getDimensionPixelSize(R.styleable.RoundText_btnStrokeDashGap, 0);
        a.recycle();

        setSingleLine(true);

        // For a stadium the radius starts at 0 and onBoundsChange supplies the real value once the
        // size is known.
        RoundDrawable d = new RoundDrawable(corner == -1);
        d.setCornerRadius(corner == -1 ? 0 : corner);
        // A dash width of 0 makes GradientDrawable draw a solid border.
        d.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        if (csl == null) {
            // A transparent colour is not stateful, so it takes the branch below, and darker()
            // turns its pressed entry into the translucent grey fallback.
            csl = ColorStateList.valueOf(0);
        }
        if (!csl.isStateful()) {
            // Example: a colour with HSV value 1.0 and the default ratio 0.8 gets a pressed colour
            // with value 0.8 and the same hue and saturation.
            if (clicked > 0.0001f) {
                d.setSolidColors(csl(csl.getDefaultColor(), clicked));
            } else {
                // Without a colour list, onStateChange leaves the fill alone, so this colour shows
                // in every state.
                d.setColor(csl.getDefaultColor());
            }
        } else {
            // stateful
            d.setSolidColors(csl);
        }

        setBackgroundDrawable(d);
    }

    /**
     * Corner radius and stroke width are given in dp and converted to px here. Passing a single
     * colour replaces any pressed colour list, so the pressed shade is lost. On a stadium shape,
     * the next bounds change overwrites the radius set here.
     */
    public void setSolid(int solidColor, int cornerRadiusAll, int strokeWidth, int strokeColor) {
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            RoundDrawable d = (RoundDrawable) drawable;
            d.setSolidColors(ColorStateList.valueOf(solidColor));
            d.setCornerRadius(QMUIDisplayHelper.dpToPx(cornerRadiusAll));
            d.setStroke(QMUIDisplayHelper.dpToPx(strokeWidth), strokeColor);
        }
        setBackgroundDrawable(drawable);
    }

    public void setSolid(int solidColor, int strokeWidth, int strokeColor) {
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            RoundDrawable d = (RoundDrawable) drawable;
            d.setSolidColors(ColorStateList.valueOf(solidColor));
            d.setStroke(QMUIDisplayHelper.dpToPx(strokeWidth), strokeColor);
        }
        setBackgroundDrawable(drawable);
    }
    public void setSolid(int solidColor, int cornerRadiusAll) {
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            RoundDrawable d = (RoundDrawable) drawable;
            d.setSolidColors(ColorStateList.valueOf(solidColor));
            d.setCornerRadius(QMUIDisplayHelper.dpToPx(cornerRadiusAll));
            // A zero-width stroke removes any border set earlier.
            d.setStroke(QMUIDisplayHelper.dpToPx(0), Color.parseColor("#FFFFFF"));
        }
        setBackgroundDrawable(drawable);
    }

    public void setSolid(int solidColor, int corTopL, int corTopR, int corBottomR, int corBottomL) {
        // GradientDrawable reads eight values as x/y radius pairs, clockwise from top-left; each
        // corner uses the same dp value for both, e.g. corTopL 8 fills the first two entries with
        // dpToPx(8).
        float[] radiiArr = {
                QMUIDisplayHelper.dpToPx(corTopL),QMUIDisplayHelper.dpToPx(corTopL)
                ,QMUIDisplayHelper.dpToPx(corTopR),QMUIDisplayHelper.dpToPx(corTopR)
                ,QMUIDisplayHelper.dpToPx(corBottomR),QMUIDisplayHelper.dpToPx(corBottomR)
                ,QMUIDisplayHelper.dpToPx(corBottomL),QMUIDisplayHelper.dpToPx(corBottomL)};
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            RoundDrawable d = (RoundDrawable) drawable;
            d.setSolidColors(ColorStateList.valueOf(solidColor));
            d.setCornerRadii(radiiArr);
        }
        setBackgroundDrawable(drawable);
    }
    public void setSolidColor(int solidColor) {
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            RoundDrawable d = (RoundDrawable) drawable;
            d.setSolidColors(ColorStateList.valueOf(solidColor));
        }
        setBackgroundDrawable(drawable);
    }

    /**
     * Unlike setSolid, the width is used as raw pixels without dp conversion, and any dash pattern
     * is reset to a solid line.
     */
    public void setStroke(int strokeColor, int strokeWidth) {
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            RoundDrawable d = (RoundDrawable) drawable;
            d.setStroke(strokeWidth, strokeColor, 0, 0);
        }
        setBackgroundDrawable(drawable);
    }

    /**
     * Applies a colour list itself, because the fill is set with plain setColor calls. mFillColor
     * remembers the current fill so that a state change only reports a redraw when the colour
     * actually differs.
     */
    private static class RoundDrawable extends GradientDrawable {
        private ColorStateList mSolidColors;
        private int mFillColor;
        private boolean mIsStadium = false;

        RoundDrawable(boolean isStadium) {
            this.mIsStadium = isStadium;
        }

        void setSolidColors(ColorStateList colors) {
            mSolidColors = colors;
            // The default colour shows until the first state change picks the matching entry.
            setColor(mSolidColors.getDefaultColor());
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if (mIsStadium) {
                RectF r = new RectF(getBounds());
                // Half the shorter side gives fully round ends; e.g. bounds 200×60 give a radius
                // of 30.
                setCornerRadius((r.height() > r.width() ? r.width() : r.height()) / 2);
            }
        }

        @Override
        public void setColor(int argb) {
            // Also reached from onStateChange, so mFillColor always matches what super draws.
            mFillColor = argb;
            super.setColor(argb);
        }

        @Override
        protected boolean onStateChange(int[] state) {
            if (mSolidColors != null) {
                // The list picks its first matching entry. For lists built by csl(), the empty
                // state set matches anything, so the 0 fallback is not reached.
                int color = mSolidColors.getColorForState(state, 0);
                if (mFillColor != color) {
                    setColor(color);
                    // Returning true tells the framework the drawable changed and must be redrawn.
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isStateful() {
            // Reporting stateful when the colour list is stateful makes the view pass its state
            // (pressed and so on) to this drawable.
            return super.isStateful() || (mSolidColors != null && mSolidColors.isStateful());
        }
    }

    /**
     * Weighted luminance of the RGB channels; source alpha is ignored and the result is opaque.
     * Example: pure red gives 0.299 × 255 ≈ 76, so grey (76, 76, 76).
     */
    int greyer(int src) {
        int r = (src & 0xff0000) >> 16;
        int g = (src & 0xff00) >> 8;
        int b = src & 0xff;
        float luminance = 0.299f * r + 0.587f * g + 0.114f * b;

        return Color.argb(255, Math.round(luminance), Math.round(luminance), Math.round(luminance));
    }

    /**
     * Keeps the alpha of src and scales only the HSV value; factor 0.8 turns value 1.0 into 0.8.
     * Only alpha 0 triggers the fallback below.
     */
    int darker(int src, float factor) {
        int a = src & 0xff000000;
        if (a >> 24 == 0) {
            // fully transparent colours fall back to a translucent grey
            a = 0x22000000;
            src = 0x22808080;
        }

        float[] hsv = new float[3];
        Color.colorToHSV(src, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(a >> 24, hsv);
    }

    ColorStateList csl(int color, float factor) {
        int darker = darker(color, factor);
        // Order matters: the first matching state set wins and the empty set matches every state,
        // so the pressed entry must come first.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{},
        };
        int[] colors = new int[]{
                darker, color,
        };

        return new ColorStateList(states, colors);
    }
}
