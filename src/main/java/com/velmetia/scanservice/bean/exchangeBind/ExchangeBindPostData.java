/*
 * Mutable holder for four strings (imei, reason, userName and uuid), each read and written only
 * through its paired getter and setter with no checks, so any field never set stays null.
 */
package com.velmetia.scanservice.bean.exchangeBind;

public class ExchangeBindPostData {

    /**
     * The setters store whatever is passed, including null or empty strings.
     */
    private String imei;
    private String reason;
    private String userName;
    private String uuid;

    public String getImei() {
        return imei;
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

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
