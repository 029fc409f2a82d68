/*
 * Stand-in for cn.ieclipse.pay.alipay.PayResult of af-pay (cn.ieclipse.af:af-pay, not served): the
 * Alipay SDK's result string resultStatus={..};result={..};memo={..}, parsed.
 */
package cn.ieclipse.pay.alipay;

public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus={")) {
                resultStatus = value(param, "resultStatus={");
            } else if (param.startsWith("memo={")) {
                memo = value(param, "memo={");
            }
        }
    }

    private static String value(String param, String prefix) {
        return param.substring(prefix.length(), param.lastIndexOf('}'));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
