/*
 * Mutable record holding createDate, money and status as strings and payType and month as ints,
 * with unchecked accessors and a toString that lists all five fields.
 */
package com.velmetia.scanservice.bean.myorder;

public class MyOrderBean {

    private String createDate;
    /**
     * money is a string, so no arithmetic or rounding happens here; it is stored and printed
     * exactly as set.
     */
    private String money;
    /**
     * payType and month are primitive ints that read 0 until set.
     */
    private int payType;
    private int month;
    private String status;

    public String getCreateDate() {
        return createDate;
    }

    public String getMoney() {
        return money;
    }

    public int getMonth() {
        return month;
    }

    public int getPayType() {
        return payType;
    }

    public String getStatus() {
        return status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MyOrderBean{" +
                "createDate='" + createDate + '\'' +
                ", money='" + money + '\'' +
                ", payType=" + payType +
                ", month=" + month +
                ", status='" + status + '\'' +
                '}';
    }
}
