/*
 * Builds a vertical column of 27 TextViews, one per entry of LETTERS, each given equal weight so
 * they share the bar's height evenly. A touch listener maps the finger's y position to one of
 * those equal slices, highlights that letter and passes it to the listener. OnItemScrollUpdateText
 * is also public so the list can highlight the letter of its first visible row. It remembers the
 * last letter, so repeated calls with the same letter do nothing.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Letter bar (A-Z, #) at the right of a list. Touching a letter tells the listener; the list
 * reports the letter of its first visible row back through OnItemScrollUpdateText, which
 * highlights it.
 */
public class SideBarLayout extends FrameLayout {

    /**
     * The order here fixes both the row order on screen and the touch mapping: entry i always
     * occupies the i-th equal slice of the bar.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final LinearLayout bar;
    private OnSideBarLayoutListener listener;
    /**
     * Last highlighted letter, null until the first highlight; used to skip redundant recolouring.
     */
    private String selected;

    public SideBarLayout(Context context) {
        this(context, null);
    }

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        for (String letter : LETTERS) {
            TextView tv = new TextView(context);
            tv.setText(letter);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setTextColor(Color.parseColor("#666666"));
            // Height 0 with weight 1 gives every letter the same share of the bar height, which
            // the index arithmetic in the touch listener depends on.
            bar.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        }
        bar.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Example: bar height 540 and touch y 100 gives 100 / 540 * 27 = 5, which is "F";
                // Math.max(1, ...) avoids dividing by zero before the bar is laid out.
                int index = (int) (event.getY() / Math.max(1, v.getHeight()) * LETTERS.length);
                // A move can report y above or below the bar while the finger slides outside it,
                // so the index is clamped to the first or last letter.
                index = Math.max(0, Math.min(index, LETTERS.length - 1));
                OnItemScrollUpdateText(LETTERS[index]);
                if (listener != null) {
                    listener.onSideBarScrollUpdateItem(LETTERS[index]);
                }
            }
            // Returning true for every action, including down, keeps the following move events
            // coming to this bar.
            return true;
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END);
        addView(bar, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from XML are added after the constructor's bar, so the bar is raised
        // again to stay drawn above them.
        bringChildToFront(bar);
    }

    public void setSideBarLayout(OnSideBarLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Compares the letter with each TextView's text; a letter not in LETTERS is still stored but
     * leaves every row in the normal colour.
     */
    public void OnItemScrollUpdateText(String letter) {
        if (letter == null || letter.equals(selected)) {
            return;
        }
        selected = letter;
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView tv = (TextView) bar.getChildAt(i);
            boolean on = letter.equals(tv.getText().toString());
            tv.setTextColor(on ? Color.parseColor("#FF6F00") : Color.parseColor("#666666"));
        }
    }

    public interface OnSideBarLayoutListener {
        void onSideBarScrollUpdateItem(String letter);
    }
}
