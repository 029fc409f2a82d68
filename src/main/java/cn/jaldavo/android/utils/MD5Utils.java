/*
 * Null input and a missing MD5 provider both give an empty string.
 */
package cn.jaldavo.android.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as lower-case hex.
 */
public class MD5Utils {

    public static String digest(String content) {
        if (content == null) {
            return "";
        }
        try {
            // Hashes the UTF-8 bytes, so a result is always 32 hex characters.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking and %02x give two digits per byte: -1 becomes ff, 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Same result as digest.
     */
    public static String encoder(String content) {
        return digest(content);
    }
}
