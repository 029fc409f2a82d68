/*
 * Loading indicator for HTTP requests: one non-cancelable ProgressDialog, created on the first
 * show and reused afterwards.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.ProgressDialog;
import android.content.Context;

import cn.jaldavo.android.base.http.ILoadingView;

/**
 * 请求时的加载框
 */
public class CommonProgress implements ILoadingView {
    private final Context context;
    private ProgressDialog dialog;

    public CommonProgress(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        // Nothing is created or shown while the context is finishing.
        if (ContextUtil.isFinishing(context)) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Skipped when the context is finishing or the dialog was never shown, so extra dismiss
        // calls are harmless.
        if (dialog != null && dialog.isShowing() && !ContextUtil.isFinishing(context)) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
