/*
 * Lists four payment collection methods, each pairing a code equal to the constant's name with a
 * display label that getName and setName access.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * Description: 已揽收类型
 */

public enum OrderPayMethodEnum {
    ALIPAY_QR_CODE("ALIPAY_QR_CODE", "支付宝扫码收款"),
    CASH_COLLECTION("CASH_COLLECTION", "现金收款"),
    PUSH_BILL_TO_WECHAT("PUSH_BILL_TO_WECHAT", "推送账单至微信"),
    PUSH_BILL_TO_ALIPAY("PUSH_BILL_TO_ALIPAY", "推送账单至支付宝");
    private String code;
    private String content;

    OrderPayMethodEnum(String code, String content) {
        this.code = code;
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return content;
    }

    /**
     * Each enum constant is a single shared instance, so calling a setter changes the value for
     * every holder of that constant.
     */
    public void setName(String content) {
        this.content = content;
    }
}
