/*
 * A read-only item with a name, a code and an amount. The amount is kept as a string, so any
 * arithmetic needs the caller to parse it first.
 */
package cn.jaldavo.sxz.core.bean;

public class PrePayItemBean {

    private String name;
    private String amount;
    private String code;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }
}
