/*
 * Shows a reminder dialog with cancel and confirm buttons and reports the tap to an
 * OnFinishListener. createDialog() builds the AlertDialog once, inflates a fresh layout on each
 * call, wires both buttons, shows the dialog unless the context is finishing, and then sizes its
 * window.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class ScanDeliveryRemindDailog {

    private AlertDialog mAlertDialog = null;
    private OnFinishListener mOnFinishListener = null;

    private Context mContext;

    public ScanDeliveryRemindDailog(Context mContext, OnFinishListener listener) {
        this.mOnFinishListener = listener;
        this.mContext = mContext;
    }

    public ScanDeliveryRemindDailog createDialog() {
        if (mAlertDialog == null) {
            // The AlertDialog is created only once, so calling createDialog() again swaps in a
            // newly inflated view on the same dialog.
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }

        View view = View.inflate(mContext, R.layout.dialog_scan_delivery_remind, null);
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons act only when a listener was given; with a null listener a tap
                // neither calls back nor closes the dialog.
                if (mOnFinishListener != null) {
                    mOnFinishListener.onCancel();
                    // Cancel calls back before dismissing, while confirm dismisses first and then
                    // calls back.
                    mAlertDialog.dismiss();
                }
            }
        });
        View tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFinishListener != null) {
                    mAlertDialog.dismiss();
                    mOnFinishListener.onConfirm();
                }
            }
        });

        //构建一个Dialog
        mAlertDialog.setView(view);//自定义的布局文件
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background shows.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(true);

        // If the context is finishing, show() is skipped, but the window is still sized below.
        if (!ContextUtil.isFinishing(mContext)) {
            mAlertDialog.show();
        }
        // Width is 80% of the screen, truncated to an int; for example, 1080 px gives 864 px.
        // Height wraps the content.
        int pop_width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        mAlertDialog.getWindow().setLayout(pop_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * 回调事件
     */

    public static abstract class OnFinishListener {
        /**
         * Only onConfirm must be implemented; onCancel defaults to doing nothing.
         */
        public abstract void onConfirm();
        public void onCancel() {

        }


    }

}
