/*
 * Builds and shows an AlertDialog that displays a phone number as start, middle and end parts,
 * with a no-remind checkbox, a cancel button and a confirm button. The checkbox writes its setting
 * through NetCallHelper as soon as it changes. Confirm joins the non-empty parts and hands the
 * full number to onConfirm. createDialog keeps one AlertDialog across calls but inflates and wires
 * fresh content each time it runs.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

// AlertDialog that shows a phone number in three parts and asks to confirm it before calling
public class CallPhoneConfirmDialog {
    /**
     * Created on the first createDialog call and reused by later calls with the same instance.
     */
    private AlertDialog mAlertDialog = null;
    private PhoneCompletionDialog.OnFinishListener mOnFinishListener = null;
    private String title;
    private String secretPhone;
    private String info;
    private String start;
    private String middle;
    private String end;

    public CallPhoneConfirmDialog(String start, String middle, String end, PhoneCompletionDialog.OnFinishListener onFinishListener) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        mOnFinishListener = onFinishListener;
    }

    /**
     * Inflates the content, binds the texts and buttons, shows the dialog, then sizes its window;
     * the size is set after show() so the dialog's own window setup does not override it.
     */
    public CallPhoneConfirmDialog createDialog(Context context) {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context).create();
        }

        View contentView = View.inflate(context, R.layout.dialog_call_phone_confirm, null);
        CheckBox cbNoRemind = contentView.findViewById(R.id.cbNoRemind);
        cbNoRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored value is the inverse of the box: checking "no remind" saves false.
                NetCallHelper.saveRemindRewriteConfig(!isChecked);
            }
        });

        TextView tvPhoneMiddle = contentView.findViewById(R.id.tvPhoneMiddle);
        TextView tvPhoneStart = contentView.findViewById(R.id.tvPhoneStart);
        TextView tvPhoneEnd = contentView.findViewById(R.id.tvPhoneEnd);
        // A part that is null or empty leaves the layout's default text in its view.
        if (!TextUtils.isEmpty(start)) {
            tvPhoneStart.setText(start);
        }
        if (!TextUtils.isEmpty(middle)) {
            tvPhoneMiddle.setText(middle);
        }
        if (!TextUtils.isEmpty(end)) {
            tvPhoneEnd.setText(end);
        }

        /*
         *Monitor cancel call event
         */
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing, and because back cannot cancel, the
                // dialog stays on screen.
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
                    // Parts are joined with no separator, skipping empty ones; for example start
                    // "138", middle "1234" and end "5678" give "13812345678".
                    StringBuilder sb = new StringBuilder();

                    if (!TextUtils.isEmpty(start)) {
                        sb.append(start);
                    }
                    if (!TextUtils.isEmpty(middle)) {
                        sb.append(middle);
                    }
                    if (!TextUtils.isEmpty(end)) {
                        sb.append(end);
                    }
                    mOnFinishListener.onConfirm(sb.toString());
                    mAlertDialog.dismiss();
                }
            }
        });

        mAlertDialog.setView(contentView);
        // A transparent background lets the inflated layout draw its own shape.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        /*
         *Back button cannot be cancelled
         */
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        // Width is 80% of the screen; on a 1080 px wide screen that is 864 px, and the height
        // wraps the content.
        mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        return this;
    }


    public void setTitle() {

    }

}
