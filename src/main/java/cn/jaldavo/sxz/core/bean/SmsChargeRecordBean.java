/*
 * Read-only top-up record holding a count, an amount and a creation time as strings, none of them
 * parsed here.
 */
package cn.jaldavo.sxz.core.bean;

public class SmsChargeRecordBean {

    private String num;
    private String amount;
    private String createTime;

    public String getNum() {
        return num;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
