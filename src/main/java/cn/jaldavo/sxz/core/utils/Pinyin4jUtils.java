/*
 * Turns a string into the lowercase pinyin first letters of its characters, expanding polyphonic
 * characters into every combination.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 汉字转拼音首字母
 */
public class Pinyin4jUtils {

    /**
     * 每个汉字取拼音首字母(小写)，非汉字原样保留；多音字得到多种组合，用","分隔，
     * 如"长" → "z,c"
     */
    public static String converterToFirstSpell(String chines) {
        if (TextUtils.isEmpty(chines)) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        List<Set<String>> letters = new ArrayList<>();
        for (char c : chines.toCharArray()) {
            Set<String> options = new LinkedHashSet<>();
            // Only chars above 128 go to pinyin4j; ASCII chars, and any char with no pinyin
            // reading, keep themselves as their single option.
            if (c > 128) {
                try {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (pinyins != null) {
                        for (String pinyin : pinyins) {
                            // Only first letters are kept, in a LinkedHashSet, so readings that
                            // share an initial collapse into one option.
                            options.add(pinyin.substring(0, 1));
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (options.isEmpty()) {
                options.add(String.valueOf(c));
            }
            letters.add(options);
        }
        // Cartesian product grown from one empty prefix: options [z,c] then [x] give "zx" and
        // "cx"; the count multiplies with each character, so many polyphonic characters make the
        // result grow fast.
        List<String> results = new ArrayList<>();
        results.add("");
        for (Set<String> options : letters) {
            List<String> next = new ArrayList<>();
            for (String prefix : results) {
                for (String option : options) {
                    next.add(prefix + option);
                }
            }
            results = next;
        }
        // Duplicate combinations are dropped in generation order before joining with commas.
        return TextUtils.join(",", new LinkedHashSet<>(results));
    }
}
