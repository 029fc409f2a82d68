/*
 * Builds a signature by appending a key to the content, hashing the UTF-8 bytes with MD5 and
 * returning the digest as Base64 text. The main method shows this on a map serialized to JSON.
 */
package cn.jaldavo.android.bloom.utils;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class DigestKeyUtil {

    /**
     * MD5 +base64编码签名
     *
     * @param content 字符串
     * @return 签名串
     * @throws RuntimeException
     */
    public static String calculateDigest(String content, String key) {
        String text = content + key;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes("utf-8"));
            byte[] result = md.digest();
            result = Base64.getEncoder().encode(result);
            return new String(result, "utf-8");
        } catch (Exception e) {
            // Checked failures, such as an unavailable algorithm or encoding, are rethrown as
            // unchecked exceptions, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        Map<String, Object> map = new HashMap(16);
        map.put("waybillNo", "773023648891174");
        String reqJson = JSONObject.toJSONString(map);
        System.out.println(reqJson);
        String digest = calculateDigest(reqJson, "123abc");
        System.out.println(digest);
    }
}
