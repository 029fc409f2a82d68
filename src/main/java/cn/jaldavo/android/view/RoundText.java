package cn.jaldavo.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view on a round-cornered background; setBackgroundColor keeps the corners.
 */
public class RoundText extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public RoundText(Context context) {
        this(context, null);
    }

    public RoundText(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        background.setColor(Color.TRANSPARENT);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }
}
