/*
 * Bean for an intercepted-shipment row, used as a plain holder with no Parcelable support. Beside
 * the data fields it carries two booleans: isScan, which the constructor sets, and check, which
 * the constructor leaves at its default of false. All other values, including the intercept type
 * and status, stay as raw strings, so their meaning is worked out by callers.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 拦截件表：InterceptType 1 按单号拦截，2 按号段拦截
 */
public class InterceptExpress {

    private String id;
    private String waybillNo;
    private String interceptType;
    private String interceptStatus;
    /**
     * The range bounds are plain strings; this class does not compare them, order them or check
     * that they are filled in for a given type.
     */
    private String waybillStart;
    private String waybillEnd;
    private String createOrgName;
    private String remark;
    private boolean isScan;  // 已拦截
    private String status;
    private String versionNo;
    /**
     * Missing from the constructor, so every new instance starts with check false until setCheck
     * is called.
     */
    private boolean check;

    public InterceptExpress() {
    }

    /**
     * Takes eleven values in field order, ending with status and versionNo; check is the only
     * field it leaves out.
     */
    public InterceptExpress(String id, String waybillNo, String interceptType, String interceptStatus, String waybillStart, String waybillEnd, String createOrgName, String remark, boolean isScan, String status, String versionNo) {
        this.id = id;
        this.waybillNo = waybillNo;
        this.interceptType = interceptType;
        this.interceptStatus = interceptStatus;
        this.waybillStart = waybillStart;
        this.waybillEnd = waybillEnd;
        this.createOrgName = createOrgName;
        this.remark = remark;
        this.isScan = isScan;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getInterceptType() {
        return interceptType;
    }

    public void setInterceptType(String interceptType) {
        this.interceptType = interceptType;
    }

    public String getInterceptStatus() {
        return interceptStatus;
    }

    public void setInterceptStatus(String interceptStatus) {
        this.interceptStatus = interceptStatus;
    }

    public String getWaybillStart() {
        return waybillStart;
    }

    public void setWaybillStart(String waybillStart) {
        this.waybillStart = waybillStart;
    }

    public String getWaybillEnd() {
        return waybillEnd;
    }

    public void setWaybillEnd(String waybillEnd) {
        this.waybillEnd = waybillEnd;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The getter uses a get prefix rather than is, matching the field name isScan.
     */
    public boolean getIsScan() {
        return isScan;
    }

    public void setIsScan(boolean isScan) {
        this.isScan = isScan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
