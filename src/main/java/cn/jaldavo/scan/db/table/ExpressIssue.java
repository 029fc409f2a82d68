/*
 * Holds one issue report scan record as mutable fields, each with a getter and a setter, together
 * with a list of IssueFeatureBean objects and an EBay flag that the all-argument constructor does
 * not set. A record is built either by the 29-argument constructor or by the empty constructor
 * plus setters. After either one, featureBeanList and the flag need their own setters. The text
 * field feature and the list featureBeanList are held side by side with no conversion between them
 * here, so whatever keeps them matching lives in calling code.
 */
package cn.jaldavo.scan.db.table;

import cn.jaldavo.scan.db.IssueFeatureBean;

import java.util.List;

public class ExpressIssue {

    /**
     * Leaves the String fields and featureBeanList null and scanTime at 0. isEBay is false from
     * its field initializer, which runs before either constructor body.
     */
    public ExpressIssue() {

    }

    /**
     * Copies its 29 arguments into the fields of the same name; isEBay keeps its initializer value
     * of false, and featureBeanList stays null. Every parameter except scanTime is a String, so
     * reordering neighbours such as issueType and issueDescription still compiles and puts each
     * value in the wrong field.
     */
    public ExpressIssue(String userCode, String userName, String orgCode, String sendStatus, String scanRole, String clientProgramRole, String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode, String effectiveType, String goodsType, String opTime, String issueType, String issueDescription, String issueImg, String feature, String refId, String opFlag, String issueTypeExtend, String issueImgExtend, String issueDesc, String length, String width, String height, String failFlag) {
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
        this.issueDescription = issueDescription;
        this.issueImg = issueImg;
        this.feature = feature;
        this.refId = refId;
        this.opFlag = opFlag;
        this.issueTypeExtend = issueTypeExtend;
        this.issueImgExtend = issueImgExtend;
        this.issueDesc = issueDesc;
        this.length = length;
        this.width = width;
        this.height = height;
        this.failFlag = failFlag;
    }

    private String userCode;

    private String userName;

    private String orgCode;

    private String sendStatus;

    private String scanRole;

    /**
     * Public, so it can be set directly without calling setClientProgramRole.
     */
    public String clientProgramRole;

    private String errorDescription;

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
     * The issue details come in pairs that are kept apart: issueType with issueTypeExtend,
     * issueImg with issueImgExtend, and issueDescription with issueDesc. No accessor copies or
     * merges one field of a pair into the other, so each must be set on its own.
     */
    private String issueType;

    private String issueDescription;

    private String issueImg;

    private String feature;

    /**
     * Has an explicit false initializer, so a record built by either constructor reports false
     * until setEBay is called.
     */
    private boolean isEBay = false;

    private String refId ;

    private String opFlag;

    private String issueTypeExtend;
    private String issueImgExtend;
    private String issueDesc;
    /**
     * Size values are text and never parsed here; no volume or other figure is derived from them.
     */
    private String length;
    private String width;
    private String height;
    private String failFlag;
    public String getFailFlag() {
        return failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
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

    public String getIssueTypeExtend() {
        return issueTypeExtend;
    }

    public void setIssueTypeExtend(String issueTypeExtend) {
        this.issueTypeExtend = issueTypeExtend;
    }

    public String getIssueImgExtend() {
        return issueImgExtend;
    }

    public void setIssueImgExtend(String issueImgExtend) {
        this.issueImgExtend = issueImgExtend;
    }

    public String getIssueDesc() {
        return issueDesc;
    }

    public void setIssueDesc(String issueDesc) {
        this.issueDesc = issueDesc;
    }

    /**
     * Still null when either constructor finishes, because neither constructor assigns it.
     */
    private List<IssueFeatureBean> featureBeanList;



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
     * Stored as given with no range check, so 0 or a negative value is kept unchanged.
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

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getIssueImg() {
        return issueImg;
    }

    public void setIssueImg(String issueImg) {
        this.issueImg = issueImg;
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

    public String getIssueDescription() {
        return issueDescription;
    }

    public void setIssueDescription(String issueDescription) {
        this.issueDescription = issueDescription;
    }

    public boolean isEBay() {
        return isEBay;
    }

    /**
     * The accessors are named after EBay while the field is isEBay, so mapping by field name and
     * mapping by accessor name yield different names.
     */
    public void setEBay(boolean EBay) {
        isEBay = EBay;
    }

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    public List<IssueFeatureBean> getFeatureBeanList() {
        return featureBeanList;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes the caller
     * makes to that list show through getFeatureBeanList, which returns that same reference.
     */
    public void setFeatureBeanList(List<IssueFeatureBean> featureBeanList) {
        this.featureBeanList = featureBeanList;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * The feature text and featureBeanList are stored separately; setting this does not build,
     * change or clear the list.
     */
    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFeature() {
        return feature;
    }

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }
}
