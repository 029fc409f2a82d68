/*
 * Holds read-only details of one business customer: price sheet name, name and mobile. It also
 * holds a waybill type and a count type, each paired with a Desc text, plus available,
 * current-month and last-month counts.
 */
package cn.jaldavo.sxz.core.bean;

public class BusinessCustomerDetailBean {

    private String priceSheetName;
    private String name;
    private String mobile;
    private String waybillTypeDesc;
    private String waybillType;
    private String waybillCountType;
    /**
     * Counts are held as strings, so callers must parse them before doing arithmetic. A null value
     * has nothing to parse.
     */
    private String availableCount;
    private String waybillCountTypeDesc;
    private String currentMonthCount;
    private String lastMonthCount;

    public String getPriceSheetName() {
        return priceSheetName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWaybillTypeDesc() {
        return waybillTypeDesc;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public String getWaybillCountType() {
        return waybillCountType;
    }

    public String getAvailableCount() {
        return availableCount;
    }

    public String getWaybillCountTypeDesc() {
        return waybillCountTypeDesc;
    }

    public String getCurrentMonthCount() {
        return currentMonthCount;
    }

    public String getLastMonthCount() {
        return lastMonthCount;
    }
}
