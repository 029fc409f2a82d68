/*
 * Builds a generic tips dialog in three steps. The chained setters only store title, content,
 * button texts and the cancelable flag. builder() inflates the layout, wires the listeners and
 * shows the dialog. create() then copies the stored values into the views. create() and
 * hideCancelBtn() use views that builder() assigns, so builder() has to run before either of them.
 * Every button and the content text dismiss the dialog and then notify the matching
 * OnFinishListener method, and onDismiss is also reported for every dismissal.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class ScanDialog {

    private AlertDialog mAlertDialog = null;
    private OnFinishListener onFinishListener;

    /**
     * flag: 是否加载的是带html标签的文本
     */
    private boolean mIsHtml = false;

    /**
     * A null or empty value leaves the layout's default text in place, because create() skips it.
     */
    private String mTitle, mContent, mConfirmBtn, mCancelBtn;

    /**
     * Applied to the dialog only in create(), so after builder() alone the dialog keeps
     * AlertDialog's default.
     */
    private boolean isCancelable = true;

    private TextView tv_title, tv_confirm, tv_content, tvCancel;
    private View line;
    private Context mContext;

    public ScanDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The HTML flag can be set only here; the one-argument overload leaves it unchanged, so a
     * previous true still applies.
     */
    public ScanDialog setContent(String content, boolean isHtml) {
        this.mContent = content;
        this.mIsHtml = isHtml;
        return this;
    }

    public ScanDialog setContent(String content) {
        this.mContent = content;
        return this;
    }

    public ScanDialog setTitile(String content) {
        this.mTitle = content;
        return this;
    }

    public ScanDialog setConfirmBtn(String content) {
        this.mConfirmBtn = content;
        return this;
    }

    public ScanDialog setCancelBtn(String content) {
        this.mCancelBtn = content;
        return this;
    }

    public ScanDialog setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    /**
     * Hides both the cancel button and its separator line. tvCancel and line are null until
     * builder() has run.
     */
    public ScanDialog hideCancelBtn() {
        tvCancel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return this;
    }

    public ScanDialog builder() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }

        // Each call inflates a new view and re-wires the listeners, while the AlertDialog itself
        // is reused.
        View view = View.inflate(mContext, R.layout.dialog_conmmon_tips, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        line = view.findViewById(R.id.line);
        // Fires after any dismissal, including the ones that the button handlers cause. A button
        // tap therefore yields both its own callback and onDismiss.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onFinishListener != null) {
                    onFinishListener.onDismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onCancel();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onClick();
                }
            }
        });
        // Tapping the content text also closes the dialog and reports onClickContent.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onClickContent();
                }
            }
        });

        //构建一个Dialog
        mAlertDialog.setView(view);//自定义的布局文件
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.show();
        // Width comes from the application context rather than mContext: 80% of the screen width,
        // for example 720 px gives 576 px.
        int pop_width = (int) (ScreenUtils.getScreenWidth(AppBaseWrapper.getApplication()) * 0.8);
        mAlertDialog.getWindow().setLayout(pop_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Returns false before builder() has created the dialog.
     */
    public boolean isShowing() {
        return mAlertDialog == null ? false : mAlertDialog.isShowing();
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Re-shows the same dialog with its existing views and listeners; it does nothing before
     * builder().
     */
    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    public ScanDialog create() {
        // Each field is applied only when non-empty, so create() can fill in a dialog that is
        // already showing.
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            if (mIsHtml) {
                tv_content.setText(Html.fromHtml(mContent));
            } else {
                tv_content.setText(mContent);
            }
        }
        if (!TextUtils.isEmpty(mConfirmBtn)) {
            tv_confirm.setText(mConfirmBtn);
        }
        if (!TextUtils.isEmpty(mCancelBtn)) {
            tvCancel.setText(mCancelBtn);
        }

        // mAlertDialog is null until builder() runs, so create() depends on that call having come
        // first.
        mAlertDialog.setCancelable(isCancelable);
        return this;
    }

    public ScanDialog setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    /**
     * 回调事件
     */

    public static abstract class OnFinishListener {
        /**
         * onClick is the confirm callback and the only one required; the others default to no-ops.
         */
        public abstract void onClick();

        public void onCancel() {

        }

        public void onDismiss() {

        }

        public void onClickContent() {
        }

    }
}
