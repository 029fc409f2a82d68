/*
 * Write-only holder with three setters and no getters, so the values leave the object only through
 * reflection, such as serialization.
 */
package cn.jaldavo.sxz.core.bean;

public class MobileInfo {

    private String sourceType;
    private String waybillNo;
    private String phone;

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
