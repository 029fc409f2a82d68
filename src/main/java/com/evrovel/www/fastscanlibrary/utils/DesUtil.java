/*
 * Turns strings into DES ciphertext, carried as uppercase hex text, and back. The byte-level
 * encrypt and decrypt build a SecretKey from raw key bytes through DESKeySpec and run a Cipher in
 * the requested mode. The String wrappers pass output through byte2hex and input through hex2byte,
 * and they return null instead of throwing.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    //定义加密算法
    private static final String DES = "DES";
    // 默认的加密key
    private static final String PASSWORD_CRYPT_KEY = "";

    /**
     * DESKeySpec reads only the first 8 bytes of key, so a shorter key throws InvalidKeyException
     * and a longer one is cut; mode and padding are the provider defaults for "DES", and decrypt
     * obtains the same ones.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        DESKeySpec deskey = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成.一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey secretKey = keyFactory.generateSecret(deskey);
        // 加密对象
        Cipher cipher = Cipher.getInstance(DES);
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        // 现在，获取数据并加密
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        DESKeySpec deskey = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成.一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey secretKey = keyFactory.generateSecret(deskey);
        // 加密对象
        Cipher cipher = Cipher.getInstance(DES);
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
        // 现在，获取数据并解密
        return cipher.doFinal(data);
    }

    /**
     * 默认的解密
     *
     * @param data
     * @return
     */
    public static final String decrypt(String data) {
        // Parses data as hex, decrypts it with the default key and decodes the result with the
        // platform charset; null data, odd-length or non-hex input and key errors all end in the
        // null below.
        try {
            return new String(decrypt(hex2byte(data.getBytes()),
                    PASSWORD_CRYPT_KEY.getBytes()));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 默认的加密
     *
     * @param password
     * @return
     */
    public static final String encrypt(String password) {
        try {
            // Mirror of decrypt(String): any exception, including one from a null password, yields
            // null.
            return byte2hex(encrypt(password.getBytes(),
                    PASSWORD_CRYPT_KEY.getBytes()));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 二行制转字符串
     *
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps a signed byte to 0..255 before formatting, so byte -1 becomes
            // ff, not the sign-extended ffffffff.
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs.toUpperCase();
    }

    /**
     * Reads ASCII hex pairs, e.g. the bytes of "4AFF" give {0x4A, (byte) 0xFF}, where the cast
     * wraps 255 to -1; a non-hex pair makes parseInt throw NumberFormatException.
     */
    public static byte[] hex2byte(byte[] b) {
        if ((b.length % 2) != 0)
            throw new IllegalArgumentException("长度不是偶数");
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    public static void main(String[] args) {
        String enc = encrypt("");
        System.out.print(enc);
        String dec = decrypt(enc);
        System.out.print(dec);
    }


    /**
     * 使用密钥加密
     *
     * @param password
     * @param secretKey
     * @return
     */
    public static final String encryptSecretKey(String password, String secretKey) {
        // Takes a caller key whose platform-charset bytes must number at least 8; failures print
        // the stack trace and return null.
        try {
            return byte2hex(encrypt(password.getBytes(), secretKey.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用密钥解密
     *
     * @param data
     * @param secretKey
     * @return
     */
    public static final String decryptSecretKey(String data, String secretKey) {
        try {
            return new String(decrypt(hex2byte(data.getBytes()), secretKey.getBytes()));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Empty input, null input or the literal "null" give an empty string. Otherwise the method
     * Base64-decodes apikey, reads it as UTF-8 hex, decrypts it with the default key and drops as
     * many leading characters as partnerCode has, e.g. "AB" and "ABxyz" give "xyz".
     */
    public static String getApiKey(String apikey,String partnerCode) {
        String apiKey = "";
        if (!TextUtils.isEmpty(apikey) && !"null".equals(apikey)) {
            String strKeyCode = apikey;
            byte[] bb = Base64.decode( strKeyCode);
            String str = null;
            try {
                str = new String(bb, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String key = decrypt(str);
            apiKey = key.substring(partnerCode.length(), key.length());
        }
        return apiKey;
    }

    public static String encode(String src) {
        byte[] bb = new byte[0];
        try {
            bb = src.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String re = Base64.encode(bb);
        // The encoded text must be at least 5 characters long, or substring throws
        // StringIndexOutOfBoundsException; the two parts are joined straight back together.
        String str1 = re.substring(0, 5);
        String str2 = re.substring(5, re.length());
        return (str1+"" + str2).replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "");
    }



}
