/*
 * Reads feature switches from the "cfg_filename" preferences. Two keys hold a decimal number whose
 * bits are tested with BigInteger, so values wider than 64 bits still work; the third holds a
 * string of '0' and '1' characters. In both forms loc counts from 1 at the rightmost, least
 * significant position.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

import java.math.BigInteger;

/**
 * 云配置(cfg_filename)中的功能开关位，位从右往左、从1开始数
 */
public class PdaUtils {
    /** 十进制开关值 */
    public static final String PDA_SWITCH_KEY = "pda.switch";
    /** 十进制开关值(新) */
    public static final String PDA_NEW_SWITCH_KEY = "pda.switch.new";
    /** 二进制开关串，可超过64位 */
    public static final String PDA_SWITCH_BITS_KEY = "pda.switch.bits";

    private static String config(String key) {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), "cfg_filename").getString(key, "");
    }

    private static boolean isBitSet(String decimalValue, int loc) {
        // A missing or non-numeric value, or a loc below 1, reads as off; for example value "5"
        // (binary 101) gives true for loc 1 and 3 and false for loc 2.
        if (TextUtils.isEmpty(decimalValue) || loc < 1) {
            return false;
        }
        try {
            return new BigInteger(decimalValue.trim()).testBit(loc - 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isBitTrue(int loc) {
        return isBitSet(config(PDA_SWITCH_KEY), loc);
    }

    public static boolean isNewBitTrue(int loc) {
        return isBitSet(config(PDA_NEW_SWITCH_KEY), loc);
    }

    public static boolean isBitTrueNew(int loc) {
        return isBitTrueNew(loc, false);
    }

    /**
     * @param defaultValue 开关串未下发或不够长时的值
     */
    public static boolean isBitTrueNew(int loc, boolean defaultValue) {
        String bits = config(PDA_SWITCH_BITS_KEY).trim();
        // Example with bits "0110": loc 1 reads the last char '0' (false), loc 2 reads index 2 '1'
        // (true), loc 5 lies beyond the string and returns defaultValue; any char other than '1'
        // reads as false.
        if (loc < 1 || bits.length() < loc) {
            return defaultValue;
        }
        return bits.charAt(bits.length() - loc) == '1';
    }
}
