/*
 * Holds a named cancel reason with a mutable check flag and a read-only defaultSelected flag.
 * setCheck leaves defaultSelected unchanged.
 */
package cn.jaldavo.sxz.core.bean;

public class CancelReason {

    private String name;
    private boolean check;
    private boolean defaultSelected;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }
}
