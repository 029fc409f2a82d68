/*
 * Mutable record of one business log entry, with a getter and setter for every field. All fields
 * are boxed and start null except trailUseTime, a primitive long that starts at 0. An unset
 * trailUseTime therefore reads as 0 rather than null.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

public class BusinessLogUploadDTO {

    private String tag;
    private String actionType;
    private String empCode;
    private String opCode;
    private Integer uploadNumber;
    /**
     * cost, startTime and endTime are separate fields. Nothing here derives cost from the other
     * two, so whoever fills them keeps them consistent.
     */
    private Long cost;
    private Long startTime;
    private Long endTime;
    private Integer status;
    private String appVersion;
    private String systemType;
    /**
     * Extra parameters held as one string; any structure inside it is up to the code that sets it.
     */
    private String extParams;
    /**
     * Primitive, so it can never be null and defaults to 0 unlike the boxed timing fields.
     */
    private long trailUseTime;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public Integer getUploadNumber() {
        return uploadNumber;
    }

    public void setUploadNumber(Integer uploadNumber) {
        this.uploadNumber = uploadNumber;
    }

    public Long getCost() {
        return cost;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public long getTrailUseTime() {
        return trailUseTime;
    }

    public void setTrailUseTime(long trailUseTime) {
        this.trailUseTime = trailUseTime;
    }
}
