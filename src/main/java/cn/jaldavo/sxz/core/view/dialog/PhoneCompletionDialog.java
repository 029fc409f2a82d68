/*
 * Asks the user to type the hidden middle digits of a partly masked phone number and returns the
 * full number through OnFinishListener.onConfirm. Either constructor supplies the visible parts.
 * One takes a single masked string whose first 3 and last 4 characters are shown; the other takes
 * explicit start, middle and end pieces, where the middle's length sets how many digits must be
 * typed. createDialog builds the view and stores that required length in maxCout for the confirm
 * handler, then shows the AlertDialog and sizes its window. Nothing is displayed until
 * createDialog is called.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class PhoneCompletionDialog {

    private Context mContext;
    private AlertDialog mAlertDialog = null;
    /**
     * Read only when middle is empty, which is the case with the three-argument constructor.
     */
    private String secretPhone;
    private OnFinishListener mOnFinishListener = null;
    /**
     * Number of digits the user must enter; both the input length filter and the confirm check
     * read it.
     */
    private int maxCout;
    private String start;
    private String middle;
    private String end;

    public PhoneCompletionDialog(Context context, String secretPhone, OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
        this.mContext = context;
        this.secretPhone = secretPhone;
    }

    public PhoneCompletionDialog(Context context, String start, String middle,String end,
                                 OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
        this.mContext = context;
        this.start = start;
        this.middle = middle;
        this.end = end;
    }

    public PhoneCompletionDialog createDialog() {

        // The AlertDialog is created once and reused if createDialog is called again, but each
        // call inflates and sets a fresh view.
        if (mAlertDialog == null)
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_phone_completion, null);
        // Without a middle piece, 4 digits are required; otherwise one digit per middle character,
        // so a 5-character middle requires 5.
        if (TextUtils.isEmpty(middle)){
            maxCout = 4;
        }else {
            maxCout = middle.length();
        }
        EditText etPhoneNum = view.findViewById(R.id.etPhoneNum);
        TextView tvPhoneStart = view.findViewById(R.id.tvPhoneStart);
        TextView tvPhoneEnd = view.findViewById(R.id.tvPhoneEnd);
        etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCout) {
        }});
        if (!TextUtils.isEmpty(middle)){
            tvPhoneStart.setText(CommonUtils.checkIsEmpty(start));
            tvPhoneEnd.setText(CommonUtils.checkIsEmpty(end));
        }else {
            // For an 11-character secretPhone, characters 0 to 2 go before the input and 7 to 10
            // after it. With fewer than 4 characters one of the substring calls throws; the
            // exception is printed, and the labels keep whatever was set before it.
            try {
                if (!TextUtils.isEmpty(secretPhone)) {
                    tvPhoneStart.setText(secretPhone.substring(0, 3));
                    tvPhoneEnd.setText(secretPhone.substring(secretPhone.length() - 4, secretPhone.length()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFinishListener != null) {
                    mOnFinishListener.onCancel();
                    mAlertDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumEd = etPhoneNum.getText().toString();
                // The length filter already blocks extra characters, so this check catches shorter
                // entries. It shows a warning toast and keeps the dialog open.
                if (TextUtils.isEmpty(phoneNumEd) || phoneNumEd.length() != maxCout) {
                    MyToastUtils.showWarnToast("请补全手机号");
                    return;
                }

                if (mOnFinishListener != null) {
                    // The result is the label texts joined around the typed digits; for example,
                    // "123" + "4567" + "8901" gives "12345678901".
                    mOnFinishListener.onConfirm(tvPhoneStart.getText() + phoneNumEd + tvPhoneEnd.getText());
                    mAlertDialog.dismiss();
                }
            }
        });

        mAlertDialog.setView(view);
        // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(true);
        // Show is skipped for a finishing context, but the window width below is still applied.
        if (!ContextUtil.isFinishing(mContext))
            mAlertDialog.show();
        // The width is set after show so that the dialog's own layout when showing does not
        // replace it; 80% of a 1080-pixel-wide screen gives 864 pixels.
        mAlertDialog.getWindow().
                setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        return this;
    }

    /**
     * onCancel has an empty default, so callers only have to implement onConfirm.
     */
    public static abstract class OnFinishListener {
        public void onCancel() {


        }

        public abstract void onConfirm(String phoneNum);
    }
}
