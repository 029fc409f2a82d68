/*
 * Shows a small rounded white text label floating over other apps and forwards taps on it to a
 * listener. The view is built once in the constructor and reused: show adds it to the window
 * manager, dismiss removes it, and the showing flag keeps either call from acting twice. Text can
 * be updated while the label is shown. show relies on the app being allowed to draw overlays.
 */
package cn.jaldavo.sxz.core.ui.netPhone.callwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 网络电话通话悬浮窗：一个显示通话状态的小窗，点击回到通话界面。
 */
public class VoiceFloatingView {

    private final WindowManager windowManager;
    private final TextView textView;
    /**
     * Tracks whether textView is currently added; addView on a view already added throws, and
     * removeView on a view not added fails too.
     */
    private boolean showing;
    private OnClickWindowListener onClickWindowListener;

    public VoiceFloatingView(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        textView = new TextView(context);
        // 12 dp converted to pixels, e.g. 36 px at density 3.0; the same value is reused as the
        // corner radius.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.parseColor("#1467C7"));
        textView.setTextSize(14);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        textView.setBackground(background);
        // The listener is read at click time, so setting it after construction still works; while
        // it is null, taps do nothing.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickWindowListener != null) {
                    onClickWindowListener.onClick();
                }
            }
        });
    }

    public void setOnClickListenerWindow(OnClickWindowListener listener) {
        this.onClickWindowListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show(String text) {
        // Text is set before the showing check, so a repeat call only updates the label.
        setTextValue(text);
        if (showing) {
            return;
        }
        // TYPE_APPLICATION_OVERLAY is required from Android O on, and older versions use
        // TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input with the window below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Pinned to the right edge, centered vertically.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(textView, params);
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        windowManager.removeView(textView);
        showing = false;
    }

    public void setTextValue(String text) {
        textView.setText(text);
    }

    /**
     * Replaces the text color set in the constructor until it is changed again.
     */
    public void setTextValue(String text, int color) {
        textView.setText(text);
        textView.setTextColor(color);
    }

    public interface OnClickWindowListener {
        void onClick();
    }
}
