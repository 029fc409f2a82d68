package cn.jaldavo.android.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings or detail list: description on the left, content text and a status image
 * on the right.
 */
public class HCommonLinearLayout extends LinearLayout {
    private final TextView desTextView;
    private final TextView contentTextView;
    private final ImageView statusImageView;
    private final ImageView categoryImageView;

    public HCommonLinearLayout(Context context) {
        this(context, null);
    }

    public HCommonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);

        categoryImageView = new ImageView(context);
        categoryImageView.setVisibility(GONE);
        addView(categoryImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        desTextView = new TextView(context);
        desTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        desTextView.setTextColor(Color.parseColor("#333333"));
        addView(desTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentTextView = new TextView(context);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTextView.setTextColor(Color.parseColor("#999999"));
        contentTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(contentTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        statusImageView = new ImageView(context);
        addView(statusImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDesText(String text) {
        desTextView.setText(text);
    }

    public void setDesTextColor(int color) {
        desTextView.setTextColor(color);
    }

    public void setContentText(String text) {
        contentTextView.setText(text);
    }

    public void setContentTextColor(int color) {
        contentTextView.setTextColor(color);
    }

    /**
     * A null drawable hides the status image.
     */
    public void setStatusImage(Drawable drawable) {
        statusImageView.setImageDrawable(drawable);
        statusImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * The image before the description; a null drawable hides it.
     */
    public void setCategoryImage(Drawable drawable) {
        categoryImageView.setImageDrawable(drawable);
        categoryImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setStatusImageWH(int width, int height) {
        LayoutParams params = (LayoutParams) statusImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        statusImageView.setLayoutParams(params);
    }
}
