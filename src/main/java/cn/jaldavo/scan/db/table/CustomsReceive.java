/*
 * Holds one customs-receipt scan as mutable fields, set through the 22-argument constructor or
 * individual setters and returned as stored by the getters. The first sixteen fields repeat the
 * common scan fields of the sibling classes; weight, orgName, city, mobile and facilityType
 * follow, with opFlag last. Nothing validates or combines values, so a field left unset reads
 * null, or 0 for scanTime.
 */
package cn.jaldavo.scan.db.table;

/**
 * 海关接件表
 */
public class CustomsReceive {

    private String userCode;
    private String userName;
    private String orgCode;
    private String scanRole;
    private String clientProgramRole;
    private String sendStatus;
    private String errorDescription;
    /**
     * Primitive long, so it cannot be null; it reads 0 when never set.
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
     * Stored as text; no numeric parsing or unit conversion takes place.
     */
    private String weight;
    /**
     * Kept separately from orgCode; nothing ties the name to the code.
     */
    private String orgName;
    private String city;
    /**
     * Held as a plain string with no format check.
     */
    private String mobile;
    private String facilityType;
    private String opFlag;

    /**
     * Leaves all fields at their defaults for later population through setters.
     */
    public CustomsReceive() {
    }

    /**
     * Largest constructor in this package, with 22 parameters assigned by position to the
     * like-named fields. Every parameter but scanTime is a String, so a call with, for example,
     * city and orgName swapped compiles and stores each in the other's field. The order must match
     * this signature exactly.
     */
    public CustomsReceive(String userCode, String userName, String orgCode, String scanRole, String clientProgramRole, String sendStatus, String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode, String effectiveType, String goodsType, String opTime, String weight, String orgName, String city, String mobile, String facilityType, String opFlag) {
        this.userCode = userCode;
        this.userName = userName;
        this.orgCode = orgCode;
        this.scanRole = scanRole;
        this.clientProgramRole = clientProgramRole;
        this.sendStatus = sendStatus;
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
        this.weight = weight;
        this.orgName = orgName;
        this.city = city;
        this.mobile = mobile;
        this.facilityType = facilityType;
        this.opFlag = opFlag;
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

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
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

    /**
     * No range check is applied to the value.
     */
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

    public String getWeight() {
        return weight;
    }

    /**
     * Accepts any text, including values that are not numbers.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Stored verbatim, with no normalisation of spacing or prefixes.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFacilityType() {
        return facilityType;
    }

    /**
     * Free-form string; no set of allowed values is enforced here.
     */
    public void setFacilityType(String facilityType) {
        this.facilityType = facilityType;
    }

    public String getOpFlag() {
        return opFlag;
    }

    /**
     * Replaces the stored flag; null is accepted.
     */
    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }
}
