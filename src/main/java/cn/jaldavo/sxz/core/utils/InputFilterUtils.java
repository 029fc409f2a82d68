/*
 * Provides filters that drop listed punctuation and emoji-like characters from typed or pasted
 * text. isNumeric simply delegates to CommonUtils.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入过滤
 */
public class InputFilterUtils {
    /**
     * Matches a single character from a set of ASCII and full-width punctuation; each typed
     * character is tested on its own.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    public static boolean isNumeric(String text) {
        return CommonUtils.isNumeric(text);
    }

    /**
     * 过滤特殊字符和表情
     */
    public static void specialFilter(EditText editText) {
        // The filter sees the incoming range start..end. Returning null accepts it unchanged;
        // returning a string replaces it with only the kept characters.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!SPECIAL.matcher(String.valueOf(c)).matches() && !isEmoji(c)) {
                    builder.append(c);
                }
            }
            // Length equality means nothing was removed, so null keeps the source's spans intact.
            return builder.length() == end - start ? null : builder.toString();
        }});
    }

    /**
     * Package-private so EditTextFilterUtils can combine it with a length filter.
     */
    static InputFilter emojiFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!isEmoji(c)) {
                    builder.append(c);
                }
            }
            return builder.length() == end - start ? null : builder.toString();
        };
    }

    private static boolean isEmoji(char c) {
        // Because chars are tested one at a time, both surrogate halves are dropped. Any character
        // outside the Basic Multilingual Plane is therefore removed whole, along with BMP symbols
        // of type OTHER_SYMBOL.
        return Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
    }
}
