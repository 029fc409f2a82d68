/*
 * Shows a centred input dialog that collects a waybill number and passes it to a caller-supplied
 * listener. createDialog builds the AlertDialog or reuses it, inflates a fresh layout on each call
 * and wires the cancel and confirm buttons. It then shows the dialog and sizes its window to 80%
 * of the screen width. Confirm rejects empty input with a toast; otherwise the text goes to
 * onConfirm and the dialog closes.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class InputWaybillNoDialog {

    private Context mContext = null;
    private AlertDialog mAlertDialog = null;
    private OnFinishListener mOnFinishListener = null;

    /**
     * 点击按钮监听器
     */
    public static abstract class OnFinishListener {
        public abstract void onConfirm(String waybillNo);

        public void onCancel() {
        }
    }

    public InputWaybillNoDialog(Context context, OnFinishListener listener) {
        this.mOnFinishListener = listener;
        mContext = context;
    }

    /**
     * Returns this so a caller can construct and show the dialog in one expression, and a repeat
     * call reuses the same AlertDialog with a newly inflated view.
     */
    public InputWaybillNoDialog createDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        View view = View.inflate(mContext, R.layout.dialog_input_waybillno, null);
        EditText etWaybillNo = view.findViewById(R.id.etWaybillNo);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss call sits inside the null check, so with no listener set these
                // buttons leave the dialog open.
                if (mOnFinishListener != null) {
                    mOnFinishListener.onCancel();
                    mAlertDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String waybillNo = etWaybillNo.getText().toString();
                // Empty input shows a toast and returns early, so the dialog stays open for
                // another try and onConfirm never receives an empty string.
                if (TextUtils.isEmpty(waybillNo)) {
                    MyToastUtils.showInfoToast("请输入单号");
                    return;
                }
                if (mOnFinishListener != null) {
                    mOnFinishListener.onConfirm(waybillNo);
                    mAlertDialog.dismiss();
                }
            }
        });
        mAlertDialog.setView(view);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The width is 80% of the screen width, truncated to int; for example a 1080 px wide
        // screen gives an 864 px dialog, and the height wraps the content.
        mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }
}
