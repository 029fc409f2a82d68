/*
 * Holds a clock-in status code and its matching description text.
 */
package cn.jaldavo.sxz.core.bean;

public class ClockInStatusRes {

    private int status;
    private String statusDesc;

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
