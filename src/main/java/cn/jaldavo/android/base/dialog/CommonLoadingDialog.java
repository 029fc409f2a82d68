/*
 * Wraps a QMUI loading tip dialog as an ILoadingView so request callbacks can show and hide a
 * spinner. The three shorter constructors delegate to the four-argument one, which defaults the
 * tip text to a loading message and cancelable to true. Both show and dismiss skip the call when
 * the context is an Activity that is finishing, destroyed or has no window.
 */
package cn.jaldavo.android.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.jaldavo.android.base.http.ILoadingView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class CommonLoadingDialog implements ILoadingView {
    private Context mContext;
    private QMUITipDialog dialog;

    public CommonLoadingDialog(Context context) {
        this(context, "正在加载", true);
    }

    public CommonLoadingDialog(Context context, boolean cancelable) {
        this(context, "正在加载", cancelable);
    }

    public CommonLoadingDialog(Context context, String tips) {
        this(context, tips, true);
    }

    public CommonLoadingDialog(Context context, String tips, boolean cancelable) {
        this.mContext = context;
        dialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(tips).create();
        // The flag governs only touches outside the dialog; setCancelable is not called here.
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void show() {
        if (dialog == null) {
            return;
        }
        // Activity.isDestroyed exists only from API 17, hence the version gate; on older releases
        // the Activity checks are skipped entirely.
        if (mContext instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed() || ((Activity) mContext).getWindow() == null) {
                return;
            }
        }
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed() || ((Activity) mContext).getWindow() == null) {
                return;
            }
        }
        dialog.dismiss();
    }

    public QMUITipDialog getDialog() {
        return dialog;
    }
}
