/*
 * Order payload with two strings, orderno and orderString, exposed through plain accessors;
 * toString quotes both.
 */
package com.velmetia.scanservice.bean.backdata;

public class DataBean {

    /**
     * orderno uses a lowercase n and the accessors follow it as getOrderno/setOrderno, so the
     * property name stays orderno.
     */
    private String orderno;
    private String orderString;

    public String getOrderString() {
        return orderString;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "orderno='" + orderno + '\'' +
                ", orderString='" + orderString + '\'' +
                '}';
    }
}
