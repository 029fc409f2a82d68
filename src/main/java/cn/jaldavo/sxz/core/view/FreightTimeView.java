/*
 * Builds a horizontal row in code: minus image, count text, plus image. Both buttons go through
 * setCount, which keeps the count at 1 or more, updates the text and calls the listener only when
 * the value actually changes. The button images come from setMinusImgRes and setPlusImgRes.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Whole-number counter (1 and up) with minus and plus buttons; each change tells the listener.
 */
public class FreightTimeView extends LinearLayout {

    private final ImageView minus;
    private final ImageView plus;
    private final TextView tvCount;
    /**
     * Starts at 1, the lowest value setCount accepts.
     */
    private int count = 1;
    private OnChangeListener onChangeListener;

    public FreightTimeView(Context context) {
        this(context, null);
    }

    public FreightTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = new ImageView(context);
        plus = new ImageView(context);
        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextColor(Color.parseColor("#333333"));
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12 dp of side padding keeps the number apart from the buttons.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tvCount.setPadding(pad, 0, pad, 0);
        addView(minus);
        addView(tvCount);
        addView(plus);
        minus.setOnClickListener(v -> setCount(count - 1));
        plus.setOnClickListener(v -> setCount(count + 1));
        tvCount.setText(String.valueOf(count));
    }

    private void setCount(int newCount) {
        // Rejects values below 1 and unchanged values, so pressing minus at 1 neither redraws nor
        // notifies.
        if (newCount < 1 || newCount == count) {
            return;
        }
        count = newCount;
        tvCount.setText(String.valueOf(count));
        // Only button presses reach this point; getCount reads the value without any callback.
        if (onChangeListener != null) {
            onChangeListener.onChange(count);
        }
    }

    public int getCount() {
        return count;
    }

    public void setMinusImgRes(int resId) {
        minus.setImageResource(resId);
    }

    public void setPlusImgRes(int resId) {
        plus.setImageResource(resId);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChange(int count);
    }
}
