/*
 * Holds a date with a weight and a count. The date getter turns null into an empty string, while
 * the numeric fields are primitives that default to 0.0 and 0.
 */
package cn.jaldavo.sxz.core.bean;

public class ReciverReportWInfo {
    private String scandate;
    private double consignweight;
    private int consigncount;

    public String getScandate() {
        if (scandate == null) {
            return "";
        }
        return scandate;
    }

    public void setScandate(String scandate) {
        this.scandate = scandate;
    }

    public double getConsignweight() {
        return consignweight;
    }

    public void setConsignweight(double consignweight) {
        this.consignweight = consignweight;
    }

    public int getConsigncount() {
        return consigncount;
    }

    public void setConsigncount(int consigncount) {
        this.consigncount = consigncount;
    }
}
