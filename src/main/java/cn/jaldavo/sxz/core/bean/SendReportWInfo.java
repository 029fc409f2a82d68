/*
 * Plain holder for one dated summary with a scan date and two int counts; getScandate returns an
 * empty string for a null date, and the counts default to zero.
 */
package cn.jaldavo.sxz.core.bean;

public class SendReportWInfo {


    private String scandate;
    private int signcount;
    private int dispatchcount;

    public String getScandate() {
        return scandate == null ? "" : scandate;
    }

    public void setScandate(String scandate) {
        this.scandate = scandate;
    }

    public int getSigncount() {
        return signcount;
    }

    public void setSigncount(int signcount) {
        this.signcount = signcount;
    }

    public int getDispatchcount() {
        return dispatchcount;
    }

    public void setDispatchcount(int dispatchcount) {
        this.dispatchcount = dispatchcount;
    }
}
