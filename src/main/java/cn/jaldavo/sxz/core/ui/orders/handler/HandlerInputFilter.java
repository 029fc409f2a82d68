/*
 * Installs two input filters on an EditText: one strips characters matching a regex, the other
 * caps the length.
 */
package cn.jaldavo.sxz.core.ui.orders.handler;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入框过滤：去掉匹配 regex 的字符（regex 为空时不过滤字符），并限制最大长度
 */
public class HandlerInputFilter {

    /**
     * Replaces any filters the EditText already had. Filters run in array order, so characters are
     * stripped before the length limit counts.
     */
    public static void setEtFilter(EditText editText, String regex, int maxLength) {
        InputFilter charFilter = (source, start, end, dest, dstart, dend) -> {
            if (TextUtils.isEmpty(regex) || source == null) {
                return null;
            }
            String input = source.subSequence(start, end).toString();
            String kept = input.replaceAll(regex, "");
            // Returning null keeps the input unchanged; e.g. regex [0-9] on a1b returns ab.
            return kept.equals(input) ? null : kept;
        };
        editText.setFilters(new InputFilter[]{charFilter, new InputFilter.LengthFilter(maxLength)});
    }
}
