/*
 * Holds one scan row (date, waybill number and weight, all strings). Its getters return an empty
 * string in place of null.
 */
package cn.jaldavo.sxz.core.bean;

public class ReciverReportDInfo {

    private String scandate;
    private String wayBillNo;
    private String weight;

    public String getScandate() {
        // Setters store null as given; only the getters substitute the empty string.
        if (scandate == null) {
            return "";
        }
        return scandate;
    }

    public void setScandate(String scandate) {
        this.scandate = scandate;
    }

    public String getWeight() {
        if (weight == null) {
            return "";
        }
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWayBillNo() {
        if (wayBillNo == null) {
            return "";
        }
        return wayBillNo;
    }

    public void setWayBillNo(String wayBillNo) {
        this.wayBillNo = wayBillNo;
    }
}
