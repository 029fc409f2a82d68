/*
 * Plain holder for one dispatch record with scan date, waybill number and sign date as strings;
 * every getter turns a null field into an empty string, so readers never get null.
 */
package cn.jaldavo.sxz.core.bean;

public class SendReportDInfo {


    private String scandate;
    private String wayBillNo;
    private String signdate;

    public String getScandate() {
        return scandate == null ? "" : scandate;
    }

    public void setScandate(String scandate) {
        this.scandate = scandate;
    }

    public String getWayBillNo() {
        return wayBillNo == null ? "" : wayBillNo;
    }

    public void setWayBillNo(String wayBillNo) {
        this.wayBillNo = wayBillNo;
    }

    public String getSigndate() {
        return signdate == null ? "" : signdate;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }
}
