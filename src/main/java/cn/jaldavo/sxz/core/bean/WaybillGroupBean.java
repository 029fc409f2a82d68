/*
 * Write-only pair of a group name and a waybill number; no getter here reads either back.
 */
package cn.jaldavo.sxz.core.bean;

public class WaybillGroupBean {

    private String groupName;
    private String waybillNo;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }
}
