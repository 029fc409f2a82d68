/*
 * Parses an authorization result map. resultStatus is read directly, and the "result" entry is
 * split on "&" into key=value pairs, of which only result_code and auth_code are kept. Fields stay
 * null when the map, the result or a pair is missing.
 */
package cn.jaldavo.sxz.core.utils.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus，以及 result 中的 result_code、auth_code
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // E.g. result "success=true&auth_code=\"ab\"&result_code=x1" with removeBrackets gives
        // authCode ab and resultCode x1; the success pair is ignored.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // A value loses its quotes only if it is wrapped in quotes at both ends; a single quote
        // character on its own, length 1, is left as it is.
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
