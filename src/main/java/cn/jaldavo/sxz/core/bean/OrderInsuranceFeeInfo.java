/*
 * Wraps a single insurance fee kept as text, so callers must parse it before any arithmetic.
 */
package cn.jaldavo.sxz.core.bean;

/**
 * 商品的保险费用 Info
 */
public class OrderInsuranceFeeInfo {

    private String insuranceFee;            // 保险费用

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }
}
