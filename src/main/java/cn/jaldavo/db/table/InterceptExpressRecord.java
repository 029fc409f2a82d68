/*
 * A plain data holder for one intercept record: waybill number, organisation, user, remark and a
 * long time value, with one getter and one setter per field. InterceptExpressRecordDbEngine
 * selects these records by userCode and returns them with the largest time first.
 */
package cn.jaldavo.db.table;

/**
 * 拦截记录表
 */
public class InterceptExpressRecord {

    /**
     * The class assigns no value of its own; uuid is set only by a caller, either through the
     * setter or the all-fields constructor.
     */
    private String uuid;
    private String waybillNo;
    private String orgCode;
    private String orgName;
    /**
     * queryAllByUserCode in the engine matches this field exactly.
     */
    private String userCode;
    private String userName;
    private String remark;
    /**
     * A primitive long, so it stays 0 until set; in the engine's descending sort, such records
     * come after any with a positive time.
     */
    private long time;

    public InterceptExpressRecord() {
    }

    /**
     * Arguments follow the field order, with uuid first and time last.
     */
    public InterceptExpressRecord(String uuid, String waybillNo, String orgCode, String orgName, String userCode, String userName, String remark, long time) {
        this.uuid = uuid;
        this.waybillNo = waybillNo;
        this.orgCode = orgCode;
        this.orgName = orgName;
        this.userCode = userCode;
        this.userName = userName;
        this.remark = remark;
        this.time = time;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
