/*
 * Describes one organisation by full name, id and code. The name and id can be changed through
 * setters, but the code has only a getter.
 */
package cn.jaldavo.sxz.core.bean;

public class Organize {

    private String fullName;
    private String id;
    private String code;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }
}
