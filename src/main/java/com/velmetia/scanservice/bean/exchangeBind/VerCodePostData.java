/*
 * Mutable holder for four strings (userName, uuid, exchangeBindId and verCode) with unchecked
 * getters and setters. exchangeBindId has the same name as the id carried in SendVerCodeDataBean.
 */
package com.velmetia.scanservice.bean.exchangeBind;

public class VerCodePostData {

    private String userName;
    private String uuid;
    private String exchangeBindId;
    private String verCode;

    public String getExchangeBindId() {
        return exchangeBindId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setExchangeBindId(String exchangeBindId) {
        this.exchangeBindId = exchangeBindId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    /**
     * Quotes each value, so null prints as 'null' and an empty string as ''; e.g. with only
     * verCode set to 1234 it yields VerCodePostData{userName='null', uuid='null',
     * exchangeBindId='null', verCode='1234'}.
     */
    @Override
    public String toString() {
        return "VerCodePostData{" +
                "userName='" + userName + '\'' +
                ", uuid='" + uuid + '\'' +
                ", exchangeBindId='" + exchangeBindId + '\'' +
                ", verCode='" + verCode + '\'' +
                '}';
    }
}
