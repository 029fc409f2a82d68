/*
 * Holder for one authorised waybill plan: a customer password, a waybill type code and its
 * description, with plain getters and setters.
 */
package cn.jaldavo.sxz.core.bean;

/**
 * @Describe 授权单号计划
 */

public class AuthWaybillTypeBean {

    private String cusPwd;
    /**
     * The code and its readable text are separate fields, and nothing here keeps them in step.
     */
    private String waybillType;
    private String waybillTypeDesc;

    public String getCusPwd() {
        return cusPwd;
    }

    public void setCusPwd(String cusPwd) {
        this.cusPwd = cusPwd;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }

    public String getWaybillTypeDesc() {
        return waybillTypeDesc;
    }

    public void setWaybillTypeDesc(String waybillTypeDesc) {
        this.waybillTypeDesc = waybillTypeDesc;
    }
}
