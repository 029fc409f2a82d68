/*
 * Builds the app's QMUI dialogs. Every message dialog goes through getCommonAlertDialog, which
 * sets the title, message and cancel rules and adds up to two actions. The public overloads fill
 * in defaults step by step (style 0, cancelable true, the default title, fixed button texts) and
 * then show the dialog. The phone input dialog uses QMUI's edit text builder instead.
 */
package cn.jaldavo.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * The app's alert dialogs (QMUI message dialogs). An action without text is left out; an action
 * without a listener closes the dialog.
 */
public class CommonAlertDialogUtils {
    /**
     * The title used by the overloads that take none.
     */
    private static final String DEFAULT_TITLE = "提示";

    public interface CommonAlertDialogListener {
        /**
         * True for 确定, false for 取消.
         */
        void onCallBack(boolean status);
    }

    /**
     * Receives the dialog, so the caller decides when to close it, for example only after checking
     * the number.
     */
    public interface OnInputPhoneView {
        void onSend(Dialog dialog, String content);
    }

    /**
     * Builds the dialog without showing it. A style of 0 takes QMUI's default dialog style.
     */
    public static QMUIDialog getCommonAlertDialog(Context context, int style, String title, String message, boolean cancelable,
                                                  String leftText, QMUIDialogAction.ActionListener leftListener,
                                                  String rightText, QMUIDialogAction.ActionListener rightListener) {
        // The builder collects title, message, cancel rules and actions; create then applies them.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // One flag sets both back-button and outside-touch cancelling, so callers cannot set them
        // apart here.
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(cancelable);
        // Actions appear in the order they are added, so the left action comes before the right
        // one.
        addAction(builder, leftText, leftListener);
        addAction(builder, rightText, rightListener);
        // Style 0 marks the builder's default; any other value is passed to create as the style
        // resource.
        return style == 0 ? builder.create() : builder.create(style);
    }

    private static void addAction(QMUIDialog.MessageDialogBuilder builder, String text, QMUIDialogAction.ActionListener listener) {
        // Null or empty text leaves the action out; showOneActionCommonAlertDialog passes null
        // left text to get a single button.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A null listener becomes a plain dismiss, so a button without a listener still closes the
        // dialog.
        builder.addAction(text, listener != null ? listener : (dialog, index) -> dialog.dismiss());
    }

    /**
     * Returns the same dialog, so callers can keep it, for example to dismiss it later.
     */
    private static QMUIDialog show(QMUIDialog dialog) {
        dialog.show();
        return dialog;
    }

    public static QMUIDialog showCommonAlertDialog(Context context, int style, String title, String message, boolean cancelable,
                                                   String leftText, QMUIDialogAction.ActionListener leftListener,
                                                   String rightText, QMUIDialogAction.ActionListener rightListener) {
        return show(getCommonAlertDialog(context, style, title, message, cancelable, leftText, leftListener, rightText, rightListener));
    }

    public static QMUIDialog showCommonAlertDialog(Context context, String title, String message, boolean cancelable,
                                                   String leftText, QMUIDialogAction.ActionListener leftListener,
                                                   String rightText, QMUIDialogAction.ActionListener rightListener) {
        // Style 0 selects the builder's default style.
        return showCommonAlertDialog(context, 0, title, message, cancelable, leftText, leftListener, rightText, rightListener);
    }

    public static QMUIDialog showCommonAlertDialog(Context context, String title, String message,
                                                   String leftText, QMUIDialogAction.ActionListener leftListener,
                                                   String rightText, QMUIDialogAction.ActionListener rightListener) {
        // Cancelable by back button and outside touch unless a longer overload says otherwise.
        return showCommonAlertDialog(context, 0, title, message, true, leftText, leftListener, rightText, rightListener);
    }

    /**
     * 取消 closes the dialog; 确定 calls the listener.
     */
    public static QMUIDialog showCommonAlertDialog(Context context, String title, String message, QMUIDialogAction.ActionListener listener) {
        // The left action has a null listener and so only closes. The given listener is not
        // wrapped and must close the dialog itself.
        return showCommonAlertDialog(context, title, message, "取消", null, "确定", listener);
    }

    public static QMUIDialog showCommonAlertDialog(Context context, String message, QMUIDialogAction.ActionListener listener) {
        return showCommonAlertDialog(context, DEFAULT_TITLE, message, listener);
    }

    /**
     * Both actions close the dialog and tell the listener which one was chosen.
     */
    public static QMUIDialog showCommonAlertDialog(Context context, String message, final CommonAlertDialogListener listener) {
        // Here both actions dismiss before calling back, so a CommonAlertDialogListener needs to
        // close nothing, and a null listener just closes.
        return showCommonAlertDialog(context, DEFAULT_TITLE, message, "取消", (dialog, index) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCallBack(false);
            }
        }, "确定", (dialog, index) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCallBack(true);
            }
        });
    }

    public static QMUIDialog showOneActionCommonAlertDialog(Context context, String title, String message, boolean cancelable,
                                                            String actionText, QMUIDialogAction.ActionListener listener) {
        // Null left text and listener drop the left action, leaving only the right one.
        return showCommonAlertDialog(context, 0, title, message, cancelable, null, null, actionText, listener);
    }

    public static QMUIDialog showOneActionCommonAlertDialog(Context context, String title, String message) {
        // With a null listener the single button only closes the dialog.
        return showOneActionCommonAlertDialog(context, title, message, true, "确定", null);
    }

    public static QMUIDialog showOneActionCommonAlertDialog(Context context, String message) {
        return showOneActionCommonAlertDialog(context, DEFAULT_TITLE, message);
    }

    /**
     * Asks for a phone number; 发送 hands the dialog and the text to the listener, which closes
     * it. The data the number is asked for is not shown.
     */
    public static QMUIDialog getInputUserPhoneDialog(Context context, Object data, String title, String defaultText, final OnInputPhoneView listener) {
        // The builder is kept for the send action, which reads the typed text from its EditText
        // when pressed.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
        builder.setTitle(title);
        builder.setPlaceholder("请输入手机号");
        builder.setDefaultText(defaultText);
        // The phone input type brings up a phone keypad but does not check the number's format.
        builder.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        // Send does not dismiss. The listener gets the dialog and the trimmed text and must close
        // the dialog, so a bad number can keep it open.
        builder.addAction("发送", (dialog, index) -> {
            if (listener != null) {
                listener.onSend(dialog, builder.getEditText().getText().toString().trim());
            }
        });
        // Shown at once, unlike getCommonAlertDialog, which only builds.
        return show(builder.create());
    }
}
