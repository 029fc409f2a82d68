/*
 * Read-only pair of a code and a name, with no setters.
 */
package cn.jaldavo.sxz.core.bean;

public class LoadCarNextStationBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
