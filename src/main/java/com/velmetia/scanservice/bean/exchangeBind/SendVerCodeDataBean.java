/*
 * Single-field holder for the exchangeBindId string that SendVerCodeBackData nests as its data;
 * the field is null until set.
 */
package com.velmetia.scanservice.bean.exchangeBind;

public class SendVerCodeDataBean {

    private String exchangeBindId;

    public String getExchangeBindId() {
        return exchangeBindId;
    }

    public void setExchangeBindId(String exchangeBindId) {
        this.exchangeBindId = exchangeBindId;
    }
}
