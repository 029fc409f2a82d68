/*
 * One price entry: an ID, a month count, and prices and campaign times that are all kept as
 * strings. This class does no parsing, comparison or checking of them.
 */
package com.velmetia.scanservice.bean.price;

/**
 * 一个套餐：月数、原价、活动价和活动起止时间（yyyy-MM-dd HH:mm:ss）。
 */
public class PriceListBean {
    private String priceId;
    /**
     * The only numeric field; it reads 0 if it was never set.
     */
    private int months;
    /**
     * Both prices are kept as text; any arithmetic on them needs parsing first.
     */
    private String price;
    private String actPrice;
    /**
     * Begin and end times are kept as raw strings. Deciding whether a campaign is active means
     * parsing both in the format given above.
     */
    private String actBeginTime;
    private String actEndTime;

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getActPrice() {
        return actPrice;
    }

    public void setActPrice(String actPrice) {
        this.actPrice = actPrice;
    }

    public String getActBeginTime() {
        return actBeginTime;
    }

    public void setActBeginTime(String actBeginTime) {
        this.actBeginTime = actBeginTime;
    }

    public String getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(String actEndTime) {
        this.actEndTime = actEndTime;
    }
}
