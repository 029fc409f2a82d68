/*
 * Holds one arrival scan record as mutable fields that other code fills, reads and updates, either
 * through a get/set pair per field or through one positional constructor. No method here computes
 * or checks anything: each accessor only reads or writes its own field. Every format, range or
 * consistency rule for these values is therefore left to the code that builds and uses the record.
 * A record can be built empty and filled step by step, or built in one call; both paths reach the
 * same state once every field has been set.
 */
package cn.jaldavo.scan.db.table;

/**
 * Every field has both a getter and a setter, and none of them validates, so null is accepted
 * everywhere. An unset String reads back as null, and an unset scanTime reads back as 0.
 */
public class ExpressArrive {

    private String userCode ;
    private String userName ;
    private String orgCode ;
    private String sendStatus ;
    private String scanRole ;
    /**
     * Unlike the other fields this one is public, so code can write it directly without calling
     * setClientProgramRole; both routes change the same value.
     */
    public String clientProgramRole;
    private String errorDescription ;
    /**
     * The only numeric field is a long that defaults to 0, while uploadTime and opTime stay
     * Strings, so comparing the scan time with either of them needs a conversion done outside this
     * class.
     */
    private long scanTime ;
    private String uploadTime ;
    private String uuid;
    private String waybillNo ;
    private String expType ;
    private String opCode ;
    private String effectiveType ;
    private String goodsType ;
    private String opTime ;
    private String frequencyNo ;
    private String lastOrgCode;
    private String lastOrgName;
    /**
     * Weight and size values are kept as text and never parsed here, so a value such as "1.5" or
     * an empty string is stored unchanged. Volume is not derived from length, width and height,
     * and weight is kept apart from inputWeight, so callers must keep these values consistent.
     */
    private String weight;
    private String inputWeight;
    private String width;
    private String height;
    private String length;
    private String volume;
    private String opFlag;
    private String opUnifyFlag;

    private String failFlag;// 失败标签


    public String getFailFlag() {
        return failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    /**
     * Copies its 28 arguments one to one into the fields of the same name. All of them except
     * scanTime are String, so swapping two neighbours such as orgCode and sendStatus still
     * compiles and silently stores each value in the other's field; callers must follow this exact
     * parameter order.
     */
    public ExpressArrive(String userCode, String userName, String orgCode, String sendStatus, String scanRole, String clientProgramRole, String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode, String effectiveType, String goodsType, String opTime, String frequencyNo, String lastOrgCode, String lastOrgName, String weight, String inputWeight, String width, String height, String length, String volume, String opFlag, String opUnifyFlag, String failFlag) {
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
        this.frequencyNo = frequencyNo;
        this.lastOrgCode = lastOrgCode;
        this.lastOrgName = lastOrgName;
        this.weight = weight;
        this.inputWeight = inputWeight;
        this.width = width;
        this.height = height;
        this.length = length;
        this.volume = volume;
        this.opFlag = opFlag;
        this.opUnifyFlag = opUnifyFlag;
        this.failFlag = failFlag;
    }

    /**
     * Leaves every String field null and scanTime at 0; callers then fill the record through the
     * setters, and any field they skip keeps that default.
     */
    public ExpressArrive() {
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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
     * Stores the value as given with no unit or range check, so 0 or a negative number is kept
     * unchanged.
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

    public String getFrequencyNo() {
        return frequencyNo;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public String getLastOrgCode() {
        return lastOrgCode;
    }

    public void setLastOrgCode(String lastOrgCode) {
        this.lastOrgCode = lastOrgCode;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getInputWeight() {
        return inputWeight;
    }

    public void setInputWeight(String inputWeight) {
        this.inputWeight = inputWeight;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getClientProgramRole() {
        return clientProgramRole;
    }

    public void setClientProgramRole(String clientProgramRole) {
        this.clientProgramRole = clientProgramRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getLastOrgName() {
        return lastOrgName;
    }

    public void setLastOrgName(String lastOrgName) {
        this.lastOrgName = lastOrgName;
    }

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    public String getOpUnifyFlag() {
        return opUnifyFlag;
    }

    /**
     * Kept apart from opFlag; setting one never changes the other.
     */
    public void setOpUnifyFlag(String opUnifyFlag) {
        this.opUnifyFlag = opUnifyFlag;
    }
}
