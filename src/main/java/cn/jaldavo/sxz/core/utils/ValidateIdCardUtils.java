/*
 * Checks 18-character ID card numbers with a weighted-sum checksum, compares a given sex against
 * the second-to-last digit, reads the sex as text or as a code, and masks numbers that pass the
 * checksum.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

public class ValidateIdCardUtils {

    //系数  算法：将身份证的每位和对应位的系数相乘，其乘积相加，然后模上11 ,
// 对应到校验码数组上，看结果是否和身份证的校验位(最后一位)一样。
// 若一样，则返回true, 说明身份证号有效。否则false
    public static int[] COEFFICIENT_IDC = {0x7, 0x9, 0xa, 0x5, 0x8, 0x4, 0x2, 0x1, 0x6, 0x3, 0x7, 0x9,
            0xa, 0x5, 0x8, 0x4, 0x2};
    /**
     * Indexed by the weighted sum modulo 11; each entry is the expected last character.
     */
    public static String[] COMPARE_IDC = {"" + 0x1, "" + 0x0, "X", "" + 0x9, "" + 0x8,
            "" + 0x7, "" + 0x6, "" + 0x5, "" + 0x4, "" + 0x3, "" + 0x2};

    /**
     * The first 17 characters are multiplied by their weights and summed. Any non-digit among them
     * throws NumberFormatException and yields false. For a sum of 123, 123 % 11 = 2 selects "X". A
     * lowercase "x" does not match, because equals is case-sensitive.
     */
    public static boolean isCheckIdCard(String idcard) {
        if (null != idcard && 18 == idcard.length()) {
            char[] chars = idcard.toCharArray();
            int wi = 0;
            try {
                for (int i = 0; i < chars.length - 1; i++) {
                    wi += (Integer.parseInt(String.valueOf(chars[i]))) * COEFFICIENT_IDC[i];
                }
                int mo = wi % 11;
                if (COMPARE_IDC[mo].equals(idcard.substring(idcard.length() - 1))) {
                    return true;
                }
            } catch (NumberFormatException numEx) {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 根据身份证性别比对
     *
     * @param sex
     * @param idcard
     * @return
     */
    public static boolean isCheckSex(String sex, String idcard) {
        if (TextUtils.isEmpty(sex)) {
            return false;
        }
        if (null != idcard && 18 == idcard.length()) {
            // Takes the digit at index 16; an odd digit matches 男 and an even digit matches 女. Any
            // other sex string gives false.
            String sex18 = idcard.substring(idcard.length() - 2, idcard.length() - 1);
            int sexNum;
            try {
                sexNum = Integer.parseInt(sex18);
                if ("男".equals(sex)) {
                    if (sexNum % 2 != 0) {
                        return true;
                    }
                }
                if ("女".equals(sex)) {
                    if (sexNum % 2 == 0) {
                        return true;
                    }
                }
                return false;
            } catch (NumberFormatException numEx) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 根据身份证号识别性别
     *
     * @param idcard
     * @return
     */
    public static String getIdCard2Sex(String idcard) {
        if (null != idcard && 18 == idcard.length()) {
            String sex18 = idcard.substring(idcard.length() - 2, idcard.length() - 1);
            int sexNum;
            try {
                sexNum = Integer.parseInt(sex18);
                if (sexNum % 2 == 0) {
                    return "女";
                }
                return "男";
            } catch (NumberFormatException numEx) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "1" for an odd digit at index 16 and "2" for an even one; a wrong length or a
     * non-digit gives an empty string.
     */
    public static String getIdCard2SexCode(String idcard) {
        if (null != idcard && 18 == idcard.length()) {
            String sex18 = idcard.substring(idcard.length() - 2, idcard.length() - 1);
            int sexNum;
            try {
                sexNum = Integer.parseInt(sex18);
                if (sexNum % 2 == 0) {
                    return "2";
                }
                return "1";
            } catch (NumberFormatException numEx) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * A number that fails the checksum is returned unchanged. A valid one keeps its first three
     * and last four characters and masks the other 11, for example "110" + 11 stars + "123X".
     */
    public static String encryptionIdCard(String idcard) {
        if (TextUtils.isEmpty(idcard)) {
            return "";
        }
        if (!ValidateIdCardUtils.isCheckIdCard(idcard)) {
            return !TextUtils.isEmpty(idcard) ? idcard : "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        char[] ch = idcard.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if ((i < 3) || (i >= (ch.length - 4))) {
                stringBuilder.append(ch[i]);
            } else {
                stringBuilder.append("*");
            }
        }
        return stringBuilder.toString();
    }
}
