/*
 * Holds one rejected record as uuid, waybill number, op code and error text. These fields share
 * their names with fields of the scan table classes, but this class does no matching itself.
 */
package cn.jaldavo.sxz.base.bean;

/**
 * One record the trail upload refused, with the reason.
 */
public class UploadTrailResponse {
    private String uuid;
    private String waybillNo;
    private String opCode;
    private String errorDescription;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
