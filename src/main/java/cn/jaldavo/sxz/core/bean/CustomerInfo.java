/*
 * Holds a read-only customer name and customer code, which nothing in the class assigns.
 */
package cn.jaldavo.sxz.core.bean;

public class CustomerInfo {

    private String customerName;
    private String customerCode;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }
}
