/*
 * Holds order-request fields: imei, uuid and userName for the requester, an int money amount, an
 * int payType and a priceId string, each with a getter and setter that do no checks.
 */
package com.velmetia.scanservice.bean;

/**
 * There is no toString override, so printing one gives Object's class-name-and-hash form rather
 * than the field values.
 */
public class RequestOrderPostData {
    private String imei;
    /**
     * money and payType are ints that default to 0 when never set, so an unset amount cannot be
     * told apart from a zero one.
     */
    private int money;
    private int payType;
    private String priceId;
    private String userName;
    private String uuid;

    public String getImei() {
        return imei;
    }

    public int getMoney() {
        return money;
    }

    public int getPayType() {
        return payType;
    }

    public String getPriceId() {
        return priceId;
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

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
