/*
 * After the superclass handles a text change, the cursor is moved to the end of the text if the
 * selection end lies beyond it.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * 金额输入框：小数点后最多两位
 */
public class MoneyTextWatcher extends EditTextWatchUtils {
    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (editText.getSelectionEnd() > s.length()) {
            editText.setSelection(s.length());
        }
    }
}
