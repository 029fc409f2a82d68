/*
 * Member record returned with an added device: an expiry date kept as a raw string, an int
 * expireStatus, a msg and the userName. No parsing or range check happens here, so callers
 * interpret expireDate and expireStatus themselves.
 */
package com.velmetia.scanservice.bean.addDevice;

public class DeviceMemberBean {
    private String expireDate;
    /**
     * expireStatus reads as 0 when it was never set.
     */
    private int expireStatus;
    private String msg;
    private String userName;

    public String getExpireDate() {
        return expireDate;
    }

    public int getExpireStatus() {
        return expireStatus;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserName() {
        return userName;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExpireStatus(int expireStatus) {
        this.expireStatus = expireStatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "DeviceMemberBean{" +
                "expireDate='" + expireDate + '\'' +
                ", expireStatus=" + expireStatus +
                ", msg='" + msg + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
