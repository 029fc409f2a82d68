/*
 * Read-only record of a waybill number, opEmpCode, and complain and claim times, all strings.
 */
package cn.jaldavo.sxz.core.bean;

public class LoseListDetailInfo {

    private String waybillNo;
    private String opEmpCode;
    private String complainTime;
    private String claimTime;

    public String getWaybillNo() {
        return waybillNo;
    }

    public String getOpEmpCode() {
        return opEmpCode;
    }

    public String getComplainTime() {
        return complainTime;
    }

    public String getClaimTime() {
        return claimTime;
    }
}
