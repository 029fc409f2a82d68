/*
 * Holds a single string, xno, with a plain getter and setter.
 */
package cn.jaldavo.sxz.core.bean;

public class NetTempPhoneBean {
    private String xno;

    public String getXno() {
        return xno;
    }

    public void setXno(String xno) {
        this.xno = xno;
    }
}
