/*
 * Read-only label and value pair; no code here sets either field, so both start null.
 */
package cn.jaldavo.sxz.core.bean;

public class UserQulityItem {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
