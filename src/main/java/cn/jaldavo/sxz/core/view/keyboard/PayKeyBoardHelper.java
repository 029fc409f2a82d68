/*
 * Shows a bottom-anchored dialog holding a title, a formatted amount and a password field typed
 * through a custom KeyboardView, and passes the keyboard's confirm and cancel events to a
 * caller-supplied listener. The constructor must build the dialog first, because that step fills
 * the keyboardView and editText fields that KeyBoardUtil is then wired to. The listener may be set
 * after construction, since the relay reads mOnKeyClickListener each time an event fires.
 * hideKeyboard, hideDialog and hide close the keyboard, the dialog, or both.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.view.PayPasswordInput;

public class PayKeyBoardHelper {
    private KeyboardView keyboardView;
    private PayPasswordInput editText;
    private Dialog dialog;
    private KeyBoardUtil keyBoardUtil;
    private OnKeyClickListener mOnKeyClickListener;

    /**
     * Showing the dialog happens inside the constructor, so creating an instance displays it at
     * once.
     */
    public PayKeyBoardHelper(Context context, String title, String money) {
        showBottomDialog(context, title, money);
        showKeyBoard(keyboardView, editText);
    }

    private void showKeyBoard(final KeyboardView keyboardView, final EditText editText) {
        keyBoardUtil = new KeyBoardUtil(keyboardView, editText);
        // The keyboard is shown only if the field already has focus when touched. Returning false
        // leaves the touch to the EditText's own handling, so it can still take focus.
        editText.setOnTouchListener((v, event) -> {
            if (editText.hasFocus()) {
                keyBoardUtil.showKeyboard();
            }
            return false;
        });
        keyBoardUtil.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String password) {
                // A null listener is allowed, and the confirmed password is then dropped.
                if (mOnKeyClickListener != null) {
                    mOnKeyClickListener.onConfirmClick(password);
                }
            }

            @Override
            protected void onCancelClick(String password) {
                // Unlike confirm, cancel runs the base class handling before notifying the caller.
                super.onCancelClick(password);
                if (mOnKeyClickListener != null) {
                    mOnKeyClickListener.onCancelClick(password);
                }
            }
        });
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.mOnKeyClickListener = listener;
    }

    /**
     * 显示半屏键盘
     */
    private void showBottomDialog(Context context, String title, String money) {
        dialog = new Dialog(context, R.style.PayDialog);
        View view = View.inflate(context, R.layout.view_pay_pw_inputkeybord, null);
        keyboardView = view.findViewById(R.id.keyboard_view);
        editText = view.findViewById(R.id.payInput);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMoney = view.findViewById(R.id.tv_money);
        // A null or empty title is shown as an empty label.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvMoney.setText(BigDecimalUtils.formatMicrometer(money));

        ImageView ivClose = view.findViewById(R.id.iv_close);
        // The close icon dismisses the dialog only.
        ivClose.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Gravity, width and height are applied after setContentView, so the panel sits at the
        // screen bottom, spans the full width and is as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void setOnTextChangedListener() {
        // Relays the three TextWatcher callbacks to mOnKeyClickListener; the relay for
        // onTextChanged passes start and count but not before.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mOnKeyClickListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOnKeyClickListener.onTextChanged(s, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                mOnKeyClickListener.afterTextChanged(s);
            }
        });
    }

    public void hideKeyboard() {
        keyBoardUtil.hideKeyboard();
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Does what hideKeyboard followed by hideDialog would do.
     */
    public void hide() {
        keyBoardUtil.hideKeyboard();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
