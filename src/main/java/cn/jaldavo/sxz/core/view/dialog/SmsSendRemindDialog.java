/*
 * Shows a bottom-anchored confirmation dialog with two buttons whose texts and message are set by
 * the caller before it is shown. Each button closes the dialog and then calls the matching
 * OnResultListener method, and a null listener is allowed. Closing by back or an outside touch
 * reaches neither listener method, because the dismiss listener only calls dismiss.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SmsSendRemindDialog extends Dialog {
    private QMUIRoundButton mBtnCancel, mBtnConfirm;
    private OnResultListener onResultListener = null;
    private TextView tvContent;

    /**
     * Views are inflated and bound here in the constructor rather than in onCreate, so the text
     * setters work before the dialog is first shown.
     */
    public SmsSendRemindDialog(Context context) {
        super(context, R.style.ChooseDataDialog);

        View v = View.inflate(context, R.layout.dialog_sms_send_remind, null);
        setContentView(v);
        tvContent = v.findViewById(R.id.content);
        mBtnCancel = (QMUIRoundButton) v.findViewById(R.id.btnCancel);
        mBtnConfirm = (QMUIRoundButton) v.findViewById(R.id.btnConfirm);
        initView();
    }

    /**
     * Sets the cancel button text; the right-hand setter below sets the confirm button text.
     */
    public void setLeftContent(String content) {
        mBtnCancel.setText(content);
    }

    public void setRigthContent(String content) {
        mBtnConfirm.setText(content);
    }

    /**
     * Takes a SpannableString so that the caller can style parts of the message.
     */
    public void setContent(SpannableString spannableString) {
        tvContent.setText(spannableString);
    }

    private void initView() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        // An outside touch or the back key closes the dialog, but only the two buttons produce a
        // callback.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mBtnConfirm.setOnClickListener(v -> {
            dismiss();
            if (onResultListener != null) {
                onResultListener.onConfirm();
            }
        });
        /**
         * 处理dialog消失之后回调
         */
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SmsSendRemindDialog.this.dismiss();
            }
        });
        // Anchors the window to the bottom at full width and content height, with the shared
        // bottom slide animation.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    /**
     * Adds nothing to the base onStart; unlike the bottom-sheet dialogs, this Dialog has no sheet
     * to expand.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
