/*
 * Holds one record as a mutable bean of seventeen fields, each exposed by a getter and setter. The
 * full constructor sets all of them by position; the empty constructor leaves them unset for
 * setters to fill. No method validates, converts or defaults a value. Field names, types and
 * constructor order are the same as in the cabinet record classes and CarLeadSeal in this package.
 */
package cn.jaldavo.scan.db.table;

/**
 * 到车扫描表
 */
public class CarArrive {

    private String userCode;  // 操作人工号
    private String userName;  // 用户姓名
    private String orgCode;  // 所属营业点
    private String scanRole;  // 所属角色
    private String clientProgramRole;  // 标识是急速版还是普通版
    private String sendStatus;  // 发送状态
    /**
     * Not linked to sendStatus: neither field changes when the other is set, so callers keep them
     * in step.
     */
    private String errorDescription;  // 错误描述
    /**
     * A long, unlike the String fields uploadTime and opTime, so it defaults to 0 rather than
     * null. Ordering records by time across these fields needs conversion outside this class.
     */
    private long scanTime;  // 扫描时间
    private String uploadTime;  // 上传时间
    /**
     * Supplied only by callers; nothing here creates it or checks it for duplicates. equals is
     * inherited from Object, so instances compare by identity, not by this value.
     */
    private String uuid;
    private String waybillNo;  // 单号
    private String expType;  // 快件类型
    private String opCode;  // 操作类型
    private String effectiveType;  // 是否作废
    private String goodsType;  // 商品类型
    private String opTime;  // 操作时间
    private String opFlag;

    /**
     * Leaves every String null and scanTime 0.
     */
    public CarArrive() {
    }

    /**
     * Fills the seventeen fields in declaration order. Adjacent Strings can be swapped without a
     * compile error, for example orgCode with scanRole, putting each value in the wrong field.
     */
    public CarArrive(String userCode, String userName, String orgCode, String scanRole, String clientProgramRole, String sendStatus, String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode, String effectiveType, String goodsType, String opTime, String opFlag) {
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
     * Stores any long unchanged, 0 and negative values included.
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

    public String getOpFlag() {
        return opFlag;
    }

    /**
     * Accepts null and overwrites without a check, as each setter here does.
     */
    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }
}
