/*
 * Acts only after each change: it prefixes a leading dot with 0 and cuts decimals beyond two
 * places.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额、重量输入：小数点后最多两位，以"."开头时补0
 */
public class EditTextWatchUtils implements TextWatcher {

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
            // ".5" becomes "0.5". The insert triggers afterTextChanged again, and that pass checks
            // the decimal length.
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            // For example, "3.14159" has its dot at 1 and five decimals, so deleting from index 4
            // leaves "3.14".
            s.delete(dot + 3, text.length());
        }
    }
}
