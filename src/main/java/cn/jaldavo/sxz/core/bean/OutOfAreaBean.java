/*
 * Pairs a bill code with a text description of a dispatch area work status, plus an integer index.
 * All three can be read and written.
 */
package cn.jaldavo.sxz.core.bean;

public class OutOfAreaBean {

    private String billCode;
    private String dispAreaWorkStatusDescription;
    /**
     * index is a primitive int, so an unset index reads as 0, which looks the same as a real index
     * of 0.
     */
    private int index;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getDispAreaWorkStatusDescription() {
        return dispAreaWorkStatusDescription;
    }

    public void setDispAreaWorkStatusDescription(String dispAreaWorkStatusDescription) {
        this.dispAreaWorkStatusDescription = dispAreaWorkStatusDescription;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
