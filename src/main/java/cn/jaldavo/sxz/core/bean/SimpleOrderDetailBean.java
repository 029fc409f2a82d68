/*
 * Order detail for display: settlement fees and income, sender and receiver contacts and
 * addresses, payment, goods, source and account date, plus a list of title/value BillProperty
 * rows. All of these values are strings. Only the two fee fields have setters; the rest are
 * read-only and stay null until filled from outside.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class SimpleOrderDetailBean {

    /**
     * feeSetl and feeSetlEmp are the only writable fields, so a caller can replace these two
     * amounts after loading without touching anything else. The strings are not parsed.
     */
    private String feeSetl;
    private String feeSetlEmp;
    private String orderIncome;
    /**
     * A variable-length list of labelled rows; it is null when never populated, and an empty list
     * yields no rows.
     */
    private List<BillProperty> billPropertyList;
    private String sendMobile;
    private String recMobile;
    private String sendName;
    private String recName;
    /**
     * Sender and receiver addresses are each split into province, city, area and street strings,
     * so a full address line has to be joined by the caller.
     */
    private String sendProv;
    private String sendCity;
    private String sendArea;
    private String sendAddress;
    private String recProv;
    private String recCity;
    private String recArea;
    private String recAddress;
    private String payType;
    private String monthCustomer;
    private String goodsType;
    private String orderSource;
    /**
     * The date is held as a string, and no format is enforced here.
     */
    private String accountDate;

    public String getFeeSetl() {
        return feeSetl;
    }

    public void setFeeSetl(String feeSetl) {
        this.feeSetl = feeSetl;
    }

    public String getFeeSetlEmp() {
        return feeSetlEmp;
    }

    public void setFeeSetlEmp(String feeSetlEmp) {
        this.feeSetlEmp = feeSetlEmp;
    }

    public String getOrderIncome() {
        return orderIncome;
    }

    public List<BillProperty> getBillPropertyList() {
        return billPropertyList;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public String getRecMobile() {
        return recMobile;
    }

    public String getSendName() {
        return sendName;
    }

    public String getRecName() {
        return recName;
    }

    public String getSendProv() {
        return sendProv;
    }

    public String getSendCity() {
        return sendCity;
    }

    public String getSendArea() {
        return sendArea;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public String getRecProv() {
        return recProv;
    }

    public String getRecCity() {
        return recCity;
    }

    public String getRecArea() {
        return recArea;
    }

    public String getRecAddress() {
        return recAddress;
    }

    public String getPayType() {
        return payType;
    }

    public String getMonthCustomer() {
        return monthCustomer;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getAccountDate() {
        return accountDate;
    }

    /**
     * One title/value row of bill data; both are read-only strings.
     */
    public static class BillProperty {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

    }
}
