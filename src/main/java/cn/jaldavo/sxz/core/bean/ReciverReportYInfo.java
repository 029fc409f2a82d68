/*
 * Read-only month and count strings; nothing in the class assigns them, so they start null.
 */
package cn.jaldavo.sxz.core.bean;

public class ReciverReportYInfo {

    private String month;
    private String consigncount;

    public String getMonth() {
        return month;
    }

    public String getConsigncount() {
        return consigncount;
    }
}
