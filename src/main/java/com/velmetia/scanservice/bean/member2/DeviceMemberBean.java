/*
 * Mutable record of expireDate, expireStatus, msg and userName with unchecked accessors, held as
 * the deviceMember of GetMember2DataBean.
 */
package com.velmetia.scanservice.bean.member2;

public class DeviceMemberBean {

    private String expireDate;
    /**
     * Reads 0 until set; as a primitive it cannot be null.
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

    /**
     * Lists msg before userName, following this class's field declaration order.
     */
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
