/*
 * Packs a non-negative long into a string of base-128 digits, one char per 7 bits with the most
 * significant first, and unpacks such a string back into a long. The String overload encodes only
 * numeric text that fits in a long and returns any other input unchanged.
 */
package cn.jaldavo.android.bloom.utils;

import java.math.BigDecimal;

/**
 * 对基础数据类型进行特殊编码
 *
 */
public class AscIIUtils {
    private final static int RADIX = 1 << 7;

    /**
     * 编码
     *
     * @param data 待编码long数字
     * @return 编码后的字符串
     */
    public static String encode(long data) {
        if (data < 0) {
            return null;
        }
        int count = 1;
        long temp = data;
        // Counts the 7-bit groups: 300 shifts to 2 and then to 0, so count is 2, and zero still
        // gets one char.
        while ((temp >>= 7) > 0) {
            count++;
        }
        char[] mChar = new char[count];
        while (data > 0) {
            // Subtraction binds before &, so this masks with 127; 300 yields the chars 2 and 44.
            mChar[--count] = (char) (data & RADIX - 1);
            data >>= 7;

        }
        return new String(mChar);
    }

    /**
     * 编码
     *
     * @param data 待编码数字
     * @return 编码后的字符串
     */
    public static String encode(String data) {
        if (StringUtils.isNumeric(data)) {
            try {
                //数字最多18位。超过18位或者超过MAX_VALUE需转化为BigDecimal包装类
                if (data.length() > 18 && new BigDecimal(data).compareTo(new BigDecimal(Long.MAX_VALUE)) > 0) {
                    return data;
                }
                data = encode(Long.parseLong(data));
            } catch (Exception ignore) {

            }
        }
        return data;
    }

    /**
     * 字符串转化为数字
     *
     * @param data 需要解码的字符串
     * @return 解码后的数字
     */
    public static long decode(String data) {
        long result = 0;
        int len = data.length();
        for (int i = len - 1; i >= 0; i--) {
            char c = data.charAt(i);
            // A char of 128 or more adds nothing to the result but still uses up a 7-bit place.
            if (c < RADIX)
                result += (long) c << ((len - i - 1) * 7);
        }
        return result;
    }
}
