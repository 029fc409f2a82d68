/*
 * Builds and shows an AlertDialog that asks to confirm a call to one phone number. The title,
 * message, number and cancel text each replace the layout's default only when non-empty. Cancel
 * and confirm report to an OnResultListener and then close. Unlike the split-number confirm
 * dialog, this one can be closed with the back key, and its confirm callback carries no number.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

// AlertDialog that shows a phone number and asks to confirm the call
public class CallPhoteDialog {
    private AlertDialog mAlertDialog = null;
    private OnResultListener mOnFinishListener = null;
    private Context mContext;
    private String title;
    private String secretPhone;
    private String cancelTxt;
    private String content;
    private String phone;
    private boolean noCancel;

    /**
     * This constructor sets no listener or texts, so the layout defaults are shown and both
     * buttons do nothing when tapped.
     */
    public CallPhoteDialog(Context context, String secPhone) {
        mContext = context;
        secretPhone = secPhone;
    }

    public CallPhoteDialog(Context context, String title, String content, String phone, String cancelTxt, OnResultListener onFinishListener) {
        mOnFinishListener = onFinishListener;
        mContext = context;
        this.title = title;
        this.cancelTxt = cancelTxt;
        this.content = content;
        this.phone = phone;
    }

    /**
     * Reuses one AlertDialog across calls and inflates fresh content each time; the window is
     * sized after show() so the dialog's own setup does not override it.
     */
    public CallPhoteDialog createDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }

        View contentView = View.inflate(mContext, R.layout.dialog_call_phone, null);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        contentView.findViewById(R.id.line);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        TextView phoneView = contentView.findViewById(R.id.phone);
        TextView infoView = contentView.findViewById(R.id.info);
        if (!TextUtils.isEmpty(cancelTxt)) {
            cancel.setText(cancelTxt);
        }
        if (!TextUtils.isEmpty(content)) {
            infoView.setText(content);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        }

        /*
         *Monitor cancel call event
         */
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing, but the dialog can still be closed with
                // the back key.
                if (mOnFinishListener != null) {
                    mOnFinishListener.onCancel();
                    mAlertDialog.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFinishListener != null) {
                    mOnFinishListener.onConfirm();
                    mAlertDialog.dismiss();
                }
            }
        });

        mAlertDialog.setView(contentView);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        /*
         *Back button can cancel the dialog
         */
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // Width is 80% of the screen width, truncated to whole pixels, and the height wraps the
        // content.
        mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        return this;
    }


    public void setTitle() {

    }

    /**
     * Callbacks for the two buttons; onConfirm receives no number, so the caller must already hold
     * the number it passed in.
     */
    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }
}
