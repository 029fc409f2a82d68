/*
 * Shows or hides the soft keyboard through InputMethodManager. It also reports keyboard height
 * changes from the difference between the root view's height and the visible window frame.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void open(Context context, EditText editText) {
        // Focus is requested first, because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void close(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 键盘高度变化时回调，收起时高度为0
     */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        // Single-element arrays let the anonymous listener keep state between layouts: last is the
        // previously reported height, rootLast is the root height, and base is the smallest gap
        // seen.
        final int[] last = {-1};
        final int[] rootLast = {-1};
        final int[] base = {Integer.MAX_VALUE};
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int rootHeight = content.getRootView().getHeight();
                // A new root height, for example after rotation or resize, discards the old
                // smallest gap, which no longer applies.
                if (rootHeight != rootLast[0]) {
                    rootLast[0] = rootHeight;
                    base[0] = Integer.MAX_VALUE;
                }
                // The gap between the root's height and the visible frame's bottom includes system
                // bars as well as the keyboard.
                int diff = Math.max(0, rootHeight - visible.bottom);
                // The smallest gap seen stands for the keyboard-closed gap, so subtracting it
                // leaves the keyboard alone. For example, with root 2000 and visible bottom 1900,
                // the gap is 100 and the height 0. A visible bottom of 1100 then gives a gap of
                // 900 and a height of 800.
                base[0] = Math.min(base[0], diff);
                int height = diff - base[0];
                // Only changes are reported; because last starts at -1, the first layout always
                // reports its height, usually 0.
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }
}
