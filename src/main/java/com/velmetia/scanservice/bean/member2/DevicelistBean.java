/*
 * Mutable record for one entry of GetMember2DataBean's devicelist: an id, imei and uuid,
 * phoneModel and phoneVersion, a userName, a status code, and beginDate and endDate strings. Every
 * accessor stores or returns the value unchanged, and toString prints all nine fields in
 * declaration order.
 */
package com.velmetia.scanservice.bean.member2;

public class DevicelistBean {

    /**
     * Dates are plain strings; nothing here parses them or checks that beginDate comes before
     * endDate.
     */
    private String beginDate;
    private String endDate;
    private String id;
    private String imei;
    private String phoneModel;
    private String phoneVersion;
    /**
     * A primitive int, so an entry never given a status reports 0; this class gives no meaning to
     * any value.
     */
    private int status;
    private String userName;
    private String uuid;

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Quotes the string fields but not status; e.g. with status 1 and nothing else set it prints
     * DevicelistBean{beginDate='null', ..., status=1, userName='null', uuid='null'}.
     */
    @Override
    public String toString() {
        return "DevicelistBean{" +
                "beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", id='" + id + '\'' +
                ", imei='" + imei + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", phoneVersion='" + phoneVersion + '\'' +
                ", status=" + status +
                ", userName='" + userName + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
