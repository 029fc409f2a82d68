/*
 * Builds a request signature: a constant string, the timestamp and the nonce are sorted, joined
 * and hashed with SHA-1, and the digest is returned as 40 lowercase hex characters.
 */
package com.velmetia.scanservice.activation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignUtils {

    public static String sign(String timestamp, String nonce) {
        try {
            // nonce + "" turns a null nonce into "null", while a null timestamp makes Arrays.sort
            // throw NullPointerException.
            String[] arr = new String[]{"qwertyuiopasdfghjklzxcvbnm1234567890", timestamp, nonce + ""};
            StringBuffer sb = new StringBuffer();

            // 字符串排序
            Arrays.sort(arr);
            for (int i = 0; i < 3; i++) {
                sb.append(arr[i]);
            }
            String str = sb.toString();
            // SHA1签名生成
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes());
            byte[] digest = md.digest();

            StringBuffer hexstr = new StringBuffer();
            String shaHex = "";
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF keeps negative bytes from widening to "ffffff.."; a single
                // digit is zero-padded, e.g. byte 0x0A gives "a" and is written as "0a".
                shaHex = Integer.toHexString(digest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexstr.append(0);
                }
                hexstr.append(shaHex);
            }
            return hexstr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
