/*
 * Both directions delegate to android.util.Base64 with NO_WRAP. decode throws
 * IllegalArgumentException on malformed input.
 */
package com.evrovel.www.fastscanlibrary.utils;

/**
 * 标准 Base64（无换行）。
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
    }
}
