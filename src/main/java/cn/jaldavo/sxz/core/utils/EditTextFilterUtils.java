/*
 * Installs input filters on an EditText. setEtFilter delegates to ScanEditFilterUtils, while
 * setFilter pairs InputFilterUtils' emoji filter with a length cap.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * 输入框过滤
 */
public class EditTextFilterUtils {

    /**
     * 只允许汉字、字母、数字，最多maxLength个
     */
    public static void setEtFilter(EditText editText, int maxLength) {
        ScanEditFilterUtils.setEtFilter(editText, maxLength);
    }

    /**
     * 不允许表情等特殊字符，最多maxLength个
     */
    public static void setFilter(EditText editText, int maxLength) {
        // setFilters replaces every filter already on the view, so callers must not expect earlier
        // filters to survive.
        editText.setFilters(new InputFilter[]{InputFilterUtils.emojiFilter(), new InputFilter.LengthFilter(maxLength)});
    }
}
