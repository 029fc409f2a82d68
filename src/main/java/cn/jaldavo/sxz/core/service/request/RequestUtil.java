/*
 * Builds an HMAC-SHA1 request signature. The public generateSign first checks that the required
 * fields are present, then joins nine values with ":" in a fixed order through getBaseString. It
 * signs that string with DigestUtils.hmacSha1Sign, using the secret as the key.
 */
package cn.jaldavo.sxz.core.service.request;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Headers;

/**
 * 请求签名工具类
 */
public class RequestUtil {

    private static final String DELIMITER = ":";


    private String generateSign(Headers headers) {
        try {
            return generateSign("",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "" + "" + "");
        } catch (Exception e) {
            throw new RuntimeException("error occurs when doSignCheck", e);
        }
    }


    public static String generateSign(String pv, String appkey, String api, String v, String msgId, String lang, String time, String tokenId, String format, String secret) {
        // pv, appkey, api, v, time and secret are required; if any is null or empty, null is
        // returned without throwing. msgId, lang, tokenId and format may be blank.
        if (TextUtils.isEmpty(pv) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(api)
                || TextUtils.isEmpty(v) || TextUtils.isEmpty(time) || TextUtils.isEmpty(secret)) {
            Log.d("RequestUtil", "generateSign error: blank params with pv: {}, appkey:{}, api:{}, v:{}, time: {}, secret {}");
            return null;
        }
        String baseString = getBaseString(pv, appkey, api, v, msgId, lang, time, tokenId, format);
        // The result is also null when hmacSha1Sign fails.
        return DigestUtils.hmacSha1Sign(baseString, secret);//secret 是专用的 签名key
    }

    private static String getBaseString(String pv, String appkey, String api, String v, String msgId, String lang, String time, String tokenId, String format) {
        StringBuilder temp = new StringBuilder();
        // The order is api, appkey, format, tokenId, msgId, pv, lang, time, v, which is not the
        // parameter order; changing it or the delimiter changes every signature. With api "a",
        // appkey "k", format "json", tokenId "t", msgId "m", pv "1", lang "zh", time "100" and v
        // "1.0", the result is "a:k:json:t:m:1:zh:100:1.0". A null optional field is appended as
        // the text "null".
        return temp
                .append(api)
                .append(DELIMITER)
                .append(appkey)
                .append(DELIMITER)
                .append(format)
                .append(DELIMITER)
                .append(tokenId)
                .append(DELIMITER)
                .append(msgId)
                .append(DELIMITER)
                .append(pv)
                .append(DELIMITER)
                .append(lang)
                .append(DELIMITER)
                .append(time)
                .append(DELIMITER)
                .append(v).toString();
    }
}
