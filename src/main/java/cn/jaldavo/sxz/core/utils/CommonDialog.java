/*
 * Builds an AlertDialog from plain texts and listeners and shows it unless the context is
 * finishing.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用确认对话框
 */
public class CommonDialog {

    public static AlertDialog show(Context context, String title, String message, String positiveText, String negativeText,
                                   DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // A null listener leaves that button simply dismissing the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .create();
        // Showing on a finishing activity is skipped, but the dialog is still returned, so callers
        // can check isShowing.
        if (!ContextUtil.isFinishing(context)) {
            dialog.show();
        }
        return dialog;
    }
}
