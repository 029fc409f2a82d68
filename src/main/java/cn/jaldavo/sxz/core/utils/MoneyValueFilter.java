/*
 * An InputFilter that accepts an edit only when the resulting text is digits, optionally followed
 * by one dot and at most two digits.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额过滤：只能有一个小数点，小数点后最多两位
 */
public class MoneyValueFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit: dest "12.3" plus a typed "4" gives
        // "12.34", which is accepted (null); another "5" gives "12.345", and returning "" inserts
        // nothing.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0,2})?")) {
            return "";
        }
        return null;
    }
}
