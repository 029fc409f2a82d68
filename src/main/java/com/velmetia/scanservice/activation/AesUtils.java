/*
 * Turns a hex-encoded AES ciphertext back into plaintext, using a 16-character token as the key.
 * decryptAes checks the key, converts the hex text to bytes with hexToBytes, then runs the cipher
 * in decrypt mode.
 */
package com.velmetia.scanservice.activation;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Lombok;

public class AesUtils {

    //报文解密
    public static String decryptAes(String content, String token) {
        try {
            String key = token;
            // Only a key of exactly 16 characters passes; anything else, including null, fails
            // before any cipher work.
            if (key == null || key.length() != 16) {
                throw new Exception("key长度不正确");
            }
            //进行解密
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = hexToBytes(content);
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original);
        } catch (Throwable throwable) {
            // Any failure leaves as the original throwable, unwrapped, even though the method
            // declares no checked exceptions.
            throw Lombok.sneakyThrow(throwable);
        }
    }

    /**
     * Each pair of hex digits becomes one byte, e.g. "0aff" gives {0x0A, (byte) 0xFF}. Null or
     * odd-length input returns null, while a non-hex pair makes parseInt throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        int mlen = hexString.length();
        if (mlen % 2 == 1) {
            return null;
        }
        mlen = mlen / 2;
        byte[] bytes = new byte[mlen];
        for (int i = 0; i != mlen; i++) {
            bytes[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2),      //按每2位转化为一个byte
                    16) & 0xFF);
        }
        return bytes;
    }

}
