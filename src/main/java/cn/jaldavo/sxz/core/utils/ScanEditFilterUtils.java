/*
 * Restricts an EditText to Han characters, letters and digits, up to a maximum length.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * 输入框只允许汉字、字母、数字
 */
public class ScanEditFilterUtils {

    /**
     * 是否为汉字(不含中文标点)
     */
    public static boolean isChineseWithoutCharacter(char c) {
        // Tests the Unicode script, so CJK ideographs pass while Chinese punctuation, which
        // belongs to the COMMON script, does not.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static void setEtFilter(EditText editText, int maxLength) {
        // Filters run in array order, so LengthFilter sees input that has already been cleaned.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isChineseWithoutCharacter(c) || Character.isLetterOrDigit(c)) {
                    builder.append(c);
                }
            }
            // Returning null keeps the input unchanged; otherwise the allowed characters replace
            // it, so pasting "a-1" inserts "a1".
            return builder.length() == end - start ? null : builder.toString();
        }, new InputFilter.LengthFilter(maxLength)});
    }
}
