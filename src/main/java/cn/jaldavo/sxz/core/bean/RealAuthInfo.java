/*
 * Read-only pair of a name and an ID number, both kept as strings.
 */
package cn.jaldavo.sxz.core.bean;

public class RealAuthInfo {

    private String name;
    private String idNo;

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }
}
