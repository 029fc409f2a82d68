package cn.jaldavo.sxz.core.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 数字输入：整数部分最多length位(默认5位)，小数点后最多两位
 */
public class EditTextJudgeNumberWatcher implements TextWatcher {
    private final EditText editText;
    private final int length;

    public EditTextJudgeNumberWatcher(EditText editText) {
        this(editText, 5);
    }

    public EditTextJudgeNumberWatcher(EditText editText, int length) {
        this.editText = editText;
        this.length = length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        String integer = dot < 0 ? text : text.substring(0, dot);
        if (integer.length() > length) {
            s.delete(length, integer.length());
            return;
        }
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, text.length());
        }
        if (editText.getSelectionEnd() > s.length()) {
            editText.setSelection(s.length());
        }
    }
}
