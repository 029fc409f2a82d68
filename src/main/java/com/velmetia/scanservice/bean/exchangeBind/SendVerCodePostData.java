/*
 * Mutable holder for seven strings (reason, imei, uuid, preImei, preUuid, userName and owerTel),
 * set and read through plain getters and setters with no checks. A toString prints every field.
 */
package com.velmetia.scanservice.bean.exchangeBind;

public class SendVerCodePostData {

    private String reason;
    private String preUuid;
    private String imei;
    private String userName;
    private String uuid;
    private String preImei;
    /**
     * The accessors are written by hand as getOwerTel and setOwerTel, so renaming this field alone
     * leaves their names unchanged.
     */
    private String owerTel;

    public String getImei() {
        return imei;
    }

    public String getOwerTel() {
        return owerTel;
    }

    public String getPreImei() {
        return preImei;
    }

    public String getPreUuid() {
        return preUuid;
    }

    public String getReason() {
        return reason;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOwerTel(String owerTel) {
        this.owerTel = owerTel;
    }

    public void setPreImei(String preImei) {
        this.preImei = preImei;
    }

    public void setPreUuid(String preUuid) {
        this.preUuid = preUuid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints fields in declaration order with each value quoted, so unset ones appear as 'null';
     * e.g. with only imei set to 123, the result begins SendVerCodePostData{reason='null',
     * preUuid='null', imei='123'.
     */
    @Override
    public String toString() {
        return "SendVerCodePostData{" +
                "reason='" + reason + '\'' +
                ", preUuid='" + preUuid + '\'' +
                ", imei='" + imei + '\'' +
                ", userName='" + userName + '\'' +
                ", uuid='" + uuid + '\'' +
                ", preImei='" + preImei + '\'' +
                ", owerTel='" + owerTel + '\'' +
                '}';
    }
}
