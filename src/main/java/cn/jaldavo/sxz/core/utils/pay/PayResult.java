/*
 * Splits a raw result on ";" and takes resultStatus and result from their key={value} parts. Other
 * parts, such as memo, are ignored, and empty input leaves both fields null.
 */
package cn.jaldavo.sxz.core.utils.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus has to be tested first because it also starts with "result".
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the first "key={" and the last "}"; e.g. "result={a}" gives "a".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
