/*
 * Pairs an order number with a PayReq from the imported opensdk payment package; the PayReq object
 * is stored and handed back as is.
 */
package com.velmetia.scanservice.bean.weixin;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信下单结果：payApp 是调起微信支付的请求参数。
 */
public class WeixinOrder {
    private String orderNo;
    private PayReq payApp;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public PayReq getPayApp() {
        return payApp;
    }

    public void setPayApp(PayReq payApp) {
        this.payApp = payApp;
    }
}
