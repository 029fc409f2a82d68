/*
 * Trims the integer part to length digits first, then hands the text to MoneyTextWatcher's own
 * handling.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * 数字输入：整数部分最多length位(默认5位)，小数点后最多两位
 */
public class EditTextJudgeNumberWatcher extends MoneyTextWatcher {
    private final int length;

    public EditTextJudgeNumberWatcher(EditText editText) {
        this(editText, 5);
    }

    public EditTextJudgeNumberWatcher(EditText editText, int length) {
        super(editText);
        this.length = length;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        String integer = dot < 0 ? text : text.substring(0, dot);
        if (integer.length() > length) {
            // Deletes the surplus integer digits. For example, with length 5, "1234567.8" becomes
            // "12345.8". Returning here skips the parent, because the edit calls afterTextChanged
            // again and the parent runs on that pass.
            s.delete(length, integer.length());
            return;
        }
        super.afterTextChanged(s);
    }
}
