/*
 * Passes data and key straight to the library's DesUtil.encryptSecretKey and returns its result
 * unchanged.
 */
package cn.jaldavo.sxz.core.utils;

import com.evrovel.www.fastscanlibrary.utils.DesUtil;

/**
 * DES加密，沿用DesUtil的密钥加密(结果为十六进制串)
 */
public class DESUtil {

    public static String encrypt(String data, String key) {
        return DesUtil.encryptSecretKey(data, key);
    }
}
