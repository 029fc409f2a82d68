/*
 * Pairs a name with a code. The constructor sets both once, and they are exposed read-only.
 */
package cn.jaldavo.sxz.core.bean;

public class BaseInfoBean {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public BaseInfoBean(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
