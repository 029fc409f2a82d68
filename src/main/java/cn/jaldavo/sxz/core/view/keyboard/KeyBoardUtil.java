/*
 * Drives a KeyboardView that types into an EditText in place of the system keyboard. The
 * constructor loads the key layout from R.xml.keyboard, attaches the action listener and turns off
 * key previews. onKey then edits the text at the cursor and reports confirm and cancel to an
 * optional OnKeyClickListener. showKeyboard and hideKeyboard switch the view between visible and
 * gone.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

public class KeyBoardUtil {

    private Keyboard keyLayout;

    private KeyboardView keyboardView;

    private EditText editText;
    private OnKeyClickListener mOnKeyClickListener;

    public KeyBoardUtil(KeyboardView keyboardView, EditText editText) {
        CommonUtils.forbidKeyBoard(editText);
        keyLayout = new Keyboard(editText.getContext(), R.xml.keyboard);
        this.keyboardView = keyboardView;
        this.editText = editText;
        // The listener field is initialized before this constructor body runs, so it is non-null
        // here.
        keyboardView.setOnKeyboardActionListener(listener);
        keyboardView.setKeyboard(keyLayout);
        keyboardView.setEnabled(true);
        // No magnified popup appears above a pressed key.
        keyboardView.setPreviewEnabled(false);
    }

    public void setOnKeyClickListener(OnKeyClickListener clickListener) {
        mOnKeyClickListener = clickListener;
    }


    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    //隐藏键盘
    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        // INVISIBLE also becomes GONE, so the view frees its layout space.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }


    /**
     * Only onKey acts; swipe, text, press and release events are ignored.
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            Editable editable = editText.getText();
            // Both edits below use the cursor position read before the switch.
            int offset = editText.getSelectionStart();
            switch (primaryCode) {
                case Keyboard.KEYCODE_DONE:
                    //确认键
                    if (mOnKeyClickListener != null) {

                        // Confirm leaves the keyboard visible and sends the trimmed text; for
                        // example, " 123 " arrives as "123".
                        mOnKeyClickListener.onConfirmClick(editText.getText().toString().trim());
                    }
                    break;

                case Keyboard.KEYCODE_CANCEL:
                    // The keyboard is hidden before the listener runs, so the callback sees it
                    // already gone.
                    keyboardView.setVisibility(View.GONE);
                    //取消键
                    if (mOnKeyClickListener != null) {
                        mOnKeyClickListener.onCancelClick(editText.getText().toString().trim());
                    }
                    break;
                case Keyboard.KEYCODE_DELETE:
                    //删除
                    if (editable != null && editable.length() > 0) {
                        // Removes the character before the cursor: "1234" with the cursor at 2
                        // becomes "134", and at 0 nothing changes.
                        if (offset > 0) {
                            editable.delete(offset - 1, offset);
                        }
                    }
                    break;
                default:
                    //输入
                    editable.insert(offset, Character.toString((char) primaryCode));
                    break;
            }


        }
    };


}
