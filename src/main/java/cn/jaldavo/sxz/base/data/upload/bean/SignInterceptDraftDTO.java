/*
 * Carries one draft record inside the records list of BatchInterceptDraftReqVO: its waybill
 * number, op code, op time and check point, all as strings with plain getters and setters and no
 * checks on their contents.
 */
package cn.jaldavo.sxz.base.data.upload.bean;

/**
 * One draft record asked about in a batch intercept check.
 */
public class SignInterceptDraftDTO {
    private String waybillNo;
    private String opCode;
    private String opTime;
    private String checkPoint;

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

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getCheckPoint() {
        return checkPoint;
    }

    public void setCheckPoint(String checkPoint) {
        this.checkPoint = checkPoint;
    }
}
