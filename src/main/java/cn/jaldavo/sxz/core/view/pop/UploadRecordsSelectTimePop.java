/*
 * Shows a SigningReceiptTimeView as a full-width, content-height popup over a translucent dark
 * backdrop. The view has two callbacks: a pick, which carries its text and a long array, and a
 * reset. Each one is passed on to the caller's listener when one was given, and then the popup
 * dismisses itself, so every choice closes it.
 */
package cn.jaldavo.sxz.core.view.pop;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import cn.jaldavo.sxz.core.view.SigningReceiptTimeView;

public class UploadRecordsSelectTimePop extends PopupWindow {
    public UploadRecordsSelectTimePop(Context context, SigningReceiptTimeView.OnCheckedListener onCheckedListener) {
        super(context);
        SigningReceiptTimeView signingReceiptTimeView = new SigningReceiptTimeView(context);
        // The inner listener is always installed, so the popup still closes on a pick or a reset
        // even when the caller passed a null listener.
        signingReceiptTimeView.setOnCheckedListener(new SigningReceiptTimeView.OnCheckedListener() {
            @Override
            public void onCheck(String text, long[] longs) {
                if (onCheckedListener != null) {
                    onCheckedListener.onCheck( text, longs);
                }
                dismiss();
            }

            @Override
            public void reset() {
                if (onCheckedListener != null) {
                    onCheckedListener.reset();
                }
                dismiss();
            }
        });
        setContentView(signingReceiptTimeView);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setFocusable(true);
        setOutsideTouchable(true);
    }

}
