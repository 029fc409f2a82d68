/*
 * Wraps a full-screen update prompt whose Dialog is built by createUpdateDialog(). That call must
 * come before showDialog(), which does nothing while the dialog is null. isMust marks a mandatory
 * update: the cancel button is hidden, the back key or cancel closes all activities, and the
 * install-only path leaves the dialog open after confirming. needDownload picks the confirm label
 * and whether confirming always hides the dialog. Results go to the OnAppUpdateListener given to
 * the constructor, and the prompt takes part in DialogManager's queue under DialogEnum.UPLOAD.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.UpdateRspBean;
import cn.jaldavo.sxz.core.ui.coverall.DialogEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogManager;
import cn.jaldavo.sxz.core.ui.coverall.IPriorityDialog;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.ContextUtil;

/**
 * APP更新弹框
 */
public class AppUpdateDialog implements IPriorityDialog{
    private Dialog dialog;
    private Context mContext;

    private boolean needDownload;
    public AppUpdateDialog(Context mContext, boolean needDownload,OnAppUpdateListener onAppUpdateListener){
        this.mContext = mContext;
        this.needDownload = needDownload;
        this.onAppUpdateListener = onAppUpdateListener;
    }

    /**
     * Returns null when no context was supplied. Otherwise it returns this, so the caller can
     * chain showDialog().
     */
    public AppUpdateDialog createUpdateDialog(final boolean isMust, UpdateRspBean updateVersionBean) {
        if (mContext == null) {
            return null;
        }
        dialog = new Dialog(mContext, R.style.update_dialog_style);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // For a mandatory update, the back key closes every activity. Returning false
                // leaves the key unconsumed, and because the dialog is not cancelable, back never
                // dismisses it on its own.
                if (keyCode == KeyEvent.KEYCODE_BACK&&isMust){
                    ActivityManagerUtil.getInstance().finishAllActivity();;
                }
                return false;
            }
        });
        //设置要显示的布局
        dialog.setContentView(R.layout.dialog_app_update);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL);
            //设置显示大小
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        View cancel = dialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
        // The cancel button is hidden for mandatory updates.
        if (isMust) {
            //必须更新 取消按钮隐藏
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is hidden first. A mandatory update then closes all activities, and
                // otherwise the listener's onCancel runs.
                hideDialog();
                if (isMust) {//必须更新  关闭activity
                    ActivityManagerUtil.getInstance().finishAllActivity();
                } else if (onAppUpdateListener != null) {
                    onAppUpdateListener.onCancel();
                }
            }
        });
        // A forced-update notice is shown only when isMust is true.
        View fouceUpdate = dialog.findViewById(R.id.tv_forceUpdate);
        fouceUpdate.setVisibility(isMust ? View.VISIBLE : View.GONE);

        TextView tvVersionName = dialog.findViewById(R.id.tv_versionName);
        tvVersionName.setText("发现新大陆（" + updateVersionBean.getVersion() + "版本）");
        TextView tv_versionTips = dialog.findViewById(R.id.tv_versionTips);
        // The update content is parsed as HTML after a fixed heading and line break, and it
        // scrolls inside its TextView when it is long.
        tv_versionTips.setText(Html.fromHtml("本次更新内容：<br/>" + updateVersionBean.getUpdateContent()));
        tv_versionTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView commit = dialog.findViewById(R.id.versionchecklib_version_dialog_commit);
        // needDownload chooses the "update now" label, and otherwise the "install now" label.
        commit.setText(needDownload ? "立即更新" : "立即安装");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing and the dialog stays open. When
                // needDownload is true the dialog hides before onConfirm. When it is false, it
                // hides only for an optional update, so a mandatory install keeps the prompt on
                // screen while onConfirm runs.
                if (onAppUpdateListener != null) {
                    if(!needDownload) {
                        if (!isMust) {
                            hideDialog();
                        }
                    } else {
                        hideDialog();
                    }
                    onAppUpdateListener.onConfirm();
                }
            }
        });
        return this;
    }

    @Override
    public int getPriority() {
        return DialogEnum.UPLOAD;
    }

    @Override
    public void showDialog() {
        // Nothing is shown if createUpdateDialog() was never called or returned early, or if the
        // context is finishing.
        if (dialog != null && !ContextUtil.isFinishing(mContext)) {
            dialog.show();
        }
    }

    @Override
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Removing the UPLOAD entry keeps DialogManager's queue in step with what is on
            // screen.
            DialogManager.getInstance().removeCurrentDialog(DialogEnum.UPLOAD);
        }
    }

    public interface OnAppUpdateListener{
        void onConfirm();
        void onCancel();
    }
    /**
     * Assigned in the constructor and used by both button handlers.
     */
    private OnAppUpdateListener onAppUpdateListener;
}
