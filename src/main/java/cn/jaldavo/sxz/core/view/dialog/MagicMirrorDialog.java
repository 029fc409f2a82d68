/*
 * Shows a confirmation dialog with a title, an info line and a phone number split into start,
 * middle and end pieces, and returns the joined number to a
 * PhoneCompletionDialog.OnFinishListener. createDialog creates or reuses the AlertDialog and fills
 * each text view only when its value is non-empty, so layout defaults remain otherwise. It then
 * wires the buttons, shows the dialog and sizes it to 80% of the screen width.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class MagicMirrorDialog {

    private Context mContext = null;
    private AlertDialog mAlertDialog = null;
    private PhoneCompletionDialog.OnFinishListener mOnFinishListener = null;
    private String title;
    private String secretPhone;
    private String info;
    private String start;
    private String middle;
    private String end;

    /**
     * This form sets only the title and secretPhone, so info and the three phone pieces stay null:
     * their views keep the layout text and confirm passes an empty string.
     */
    public MagicMirrorDialog(Context context, String title, String secretPhone, PhoneCompletionDialog.OnFinishListener listener) {
        this.mOnFinishListener = listener;
        mContext = context;
        this.secretPhone = secretPhone;
        this.title = title;
    }

    /**
     * This form supplies every displayed value, and the three pieces given here are joined on
     * confirm.
     */
    public MagicMirrorDialog(Context context, String title, String info, String start, String middle, String end, PhoneCompletionDialog.OnFinishListener listener) {
        this.mOnFinishListener = listener;
        mContext = context;
        this.secretPhone = secretPhone;
        this.start = start;
        this.middle = middle;
        this.end = end;
        this.title = title;
        this.info = info;
    }

    public MagicMirrorDialog createDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        View view = View.inflate(mContext, R.layout.dialog_magic_mirror, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        TextView tvPhoneMiddle = view.findViewById(R.id.tvPhoneMiddle);
        TextView tvPhoneStart = view.findViewById(R.id.tvPhoneStart);
        TextView tvPhoneEnd = view.findViewById(R.id.tvPhoneEnd);
        // Each view is overwritten only for a non-empty value, so a null or empty argument leaves
        // the layout's own text in place.
        if (!TextUtils.isEmpty(start)) {
            tvPhoneStart.setText(start);
        }
        if (!TextUtils.isEmpty(middle)) {
            tvPhoneMiddle.setText(middle);
        }
        if (!TextUtils.isEmpty(end)) {
            tvPhoneEnd.setText(end);
        }
        if (!TextUtils.isEmpty(info)) {
            tvInfo.setText(info);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens only inside the null check, so without a listener the cancel
                // and confirm buttons leave the dialog open.
                if (mOnFinishListener != null) {
                    mOnFinishListener.onCancel();
                    mAlertDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFinishListener != null) {
                    // The pieces are joined with nothing between them, and null or empty pieces
                    // are skipped; for example "12", null and "56" give "1256".
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(start)) {
                        builder.append(start);
                    }
                    if (!TextUtils.isEmpty(middle)) {
                        builder.append(middle);
                    }
                    if (!TextUtils.isEmpty(end)) {
                        builder.append(end);
                    }

                    mOnFinishListener.onConfirm(builder.toString());
                    mAlertDialog.dismiss();
                }
            }
        });
        mAlertDialog.setView(view);

        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The width is 80% of the screen width, truncated to int, and it is set once the dialog
        // has been shown; the height wraps the content.
        mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void setTitle() {
    }

}
