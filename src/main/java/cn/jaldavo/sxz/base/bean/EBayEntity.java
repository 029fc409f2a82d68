/*
 * Mutable record of one eBay scan in the form the service receives it. Besides the implicit no-arg
 * constructor it has no constructor, so instances are built by calling setters one at a time, and
 * any field left unset stays null. Every field is a String, including weight and opTime, and
 * nothing is validated.
 */
package cn.jaldavo.sxz.base.bean;

/**
 * One eBay scan record as the eBay service takes it.
 */
public class EBayEntity {
    /**
     * orgCode, orgName and opOrgCode are separate fields. Nothing here derives one from another,
     * so each has to be set on its own.
     */
    private String orgCode;
    private String orgName;
    private String deviceType;
    /**
     * empCode, empName and opUserCode are also independent; setting one leaves the others
     * untouched.
     */
    private String empCode;
    private String empName;
    private String opUserCode;
    private String opOrgCode;
    private String opTerminal;
    /**
     * opTime is text here, while the table classes keep scanTime as a long. This class does not
     * convert between the two forms.
     */
    private String opTime;
    private String opCode;
    private String orgType;
    private String waybillNo;
    /**
     * weight is never parsed, so any text is accepted and passed on as it is.
     */
    private String weight;
    private String goodsType;
    /**
     * batchId, containerNo and vehicleId are plain optional Strings, and no rule here requires any
     * of them.
     */
    private String batchId;
    private String containerNo;
    private String vehicleId;
    /**
     * issueImg, issueTypeCode and issueTypeName are set independently. The code and the name are
     * not checked against each other, so they can disagree.
     */
    private String issueImg;
    private String issueTypeCode;
    private String issueTypeName;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getOpUserCode() {
        return opUserCode;
    }

    public void setOpUserCode(String opUserCode) {
        this.opUserCode = opUserCode;
    }

    public String getOpOrgCode() {
        return opOrgCode;
    }

    public void setOpOrgCode(String opOrgCode) {
        this.opOrgCode = opOrgCode;
    }

    public String getOpTerminal() {
        return opTerminal;
    }

    public void setOpTerminal(String opTerminal) {
        this.opTerminal = opTerminal;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getIssueImg() {
        return issueImg;
    }

    public void setIssueImg(String issueImg) {
        this.issueImg = issueImg;
    }

    public String getIssueTypeCode() {
        return issueTypeCode;
    }

    public void setIssueTypeCode(String issueTypeCode) {
        this.issueTypeCode = issueTypeCode;
    }

    public String getIssueTypeName() {
        return issueTypeName;
    }

    public void setIssueTypeName(String issueTypeName) {
        this.issueTypeName = issueTypeName;
    }
}
