/*
 * Stores one scan record as plain mutable fields. It has the same user, organisation, status,
 * time, waybill and operation fields as the other record classes in this package, plus three issue
 * fields and an operation flag. Objects come from the full 20-argument constructor, or from the
 * empty one followed by setters. Getters return each value exactly as stored, with no checks or
 * conversion.
 */
package cn.jaldavo.scan.db.table;

public class ExpressReturn {

    private String userCode;

    private String userName;
    private String orgCode;

    private String sendStatus;

    private String scanRole;

    /**
     * Public, as in the sibling classes, so it can be written directly as well as through
     * setClientProgramRole.
     */
    public String clientProgramRole;

    private String errorDescription;

    /**
     * Primitive long, so it reads 0 on an object made by the empty constructor while every String
     * field reads null.
     */
    private long scanTime;

    private String uploadTime;

    private String uuid;

    private String waybillNo;

    private String expType;

    private String opCode;

    private String effectiveType;

    private String goodsType;

    private String opTime;

    /**
     * The three issue fields are independent Strings; nothing here ties issueName or issueRemark
     * to the value held in issueType.
     */
    private String issueType;

    private String issueName;

    private String issueRemark;

    private String opFlag;

    /**
     * All 20 arguments are positional, and only scanTime (the eighth) is not a String, so swapping
     * two String arguments compiles and stores each in the other's field. Unlike ExpressReceive
     * and ExpressSend, this class has no weight, empCode or failFlag fields to pass.
     */
    public ExpressReturn(String userCode, String userName, String orgCode, String sendStatus, String scanRole,
                         String clientProgramRole, String errorDescription, long scanTime, String uploadTime,
                         String uuid, String waybillNo, String expType, String opCode, String effectiveType,
                         String goodsType, String opTime, String issueType, String issueName, String issueRemark,
                         String opFlag) {
        this.userCode = userCode;
        this.userName = userName;
        this.orgCode = orgCode;
        this.sendStatus = sendStatus;
        this.scanRole = scanRole;
        this.clientProgramRole = clientProgramRole;
        this.errorDescription = errorDescription;
        this.scanTime = scanTime;
        this.uploadTime = uploadTime;
        this.uuid = uuid;
        this.waybillNo = waybillNo;
        this.expType = expType;
        this.opCode = opCode;
        this.effectiveType = effectiveType;
        this.goodsType = goodsType;
        this.opTime = opTime;
        this.issueType = issueType;
        this.issueName = issueName;
        this.issueRemark = issueRemark;
        this.opFlag = opFlag;
    }

    /**
     * Leaves every field at its default, null for Strings and 0 for scanTime, until setters fill
     * them.
     */
    public ExpressReturn() {
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    public String getClientProgramRole() {
        return clientProgramRole;
    }

    public void setClientProgramRole(String clientProgramRole) {
        this.clientProgramRole = clientProgramRole;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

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

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getEffectiveType() {
        return effectiveType;
    }

    public void setEffectiveType(String effectiveType) {
        this.effectiveType = effectiveType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getIssueRemark() {
        return issueRemark;
    }

    /**
     * Accepts any text, including null or an empty string; no length limit is enforced here.
     */
    public void setIssueRemark(String issueRemark) {
        this.issueRemark = issueRemark;
    }

    public String getOpFlag() {
        return opFlag;
    }

    /**
     * Stored as given; no allowed flag values are checked, matching how opFlag is handled in the
     * sibling classes.
     */
    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }
}
