/*
 * Plain data holder for an integer id and a serial string, exposed through getters and setters;
 * fields default to 0 and null.
 */
package com.evrovel.www.fastscanlibrary.utils;

public class ListBean {

    private int enuipmentId;
    private String enuipmentSn;

    public int getEnuipmentId() {
        return enuipmentId;
    }

    public void setEnuipmentId(int enuipmentId) {
        this.enuipmentId = enuipmentId;
    }

    public String getEnuipmentSn() {
        return enuipmentSn;
    }

    public void setEnuipmentSn(String enuipmentSn) {
        this.enuipmentSn = enuipmentSn;
    }
}
