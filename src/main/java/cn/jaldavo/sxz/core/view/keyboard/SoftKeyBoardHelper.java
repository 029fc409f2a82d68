/*
 * Wraps a caller-supplied KeyboardView and EditText in a KeyBoardUtil and relays its confirm and
 * cancel events to an optional listener, without creating any dialog or window. Everything is
 * wired in the constructor, so showKeyboard and hideKeyboard can be called right after it. The
 * listener can be attached later, because the relay reads mOnKeyClickListener when each event
 * arrives.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

public class SoftKeyBoardHelper {
    private KeyBoardUtil keyBoardUtil;
    private OnKeyClickListener mOnKeyClickListener;

    public SoftKeyBoardHelper(KeyboardView keyboardView, EditText editText) {
        showKeyBoard(keyboardView, editText);
    }

    private void showKeyBoard(final KeyboardView keyboardView, final EditText editText) {
        keyBoardUtil = new KeyBoardUtil(keyboardView, editText);
        keyBoardUtil.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String code) {
                if (mOnKeyClickListener != null) {
                    mOnKeyClickListener.onConfirmClick(code);
                }
            }

            @Override
            protected void onCancelClick(String code) {
                // Cancel runs the base handling first, then notifies the caller if one is set.
                super.onCancelClick(code);
                if (mOnKeyClickListener != null) {
                    mOnKeyClickListener.onCancelClick(code);
                }
            }
        });
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.mOnKeyClickListener = listener;
    }

    public void hideKeyboard() {
        keyBoardUtil.hideKeyboard();
    }

    public void showKeyboard() {
        keyBoardUtil.showKeyboard();
    }
}
