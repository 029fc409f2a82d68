/*
 * Read-only response holding one trade number string, null until populated from outside.
 */
package cn.jaldavo.sxz.core.bean;

public class RespCashBean {

    private String tradeNo;

    public String getTradeNo() {
        return tradeNo;
    }
}
