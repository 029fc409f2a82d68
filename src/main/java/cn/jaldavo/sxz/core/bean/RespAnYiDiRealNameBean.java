/*
 * Read-only phone, name and sid strings; nothing in the class assigns them, so they stay null
 * until filled from outside.
 */
package cn.jaldavo.sxz.core.bean;

public class RespAnYiDiRealNameBean {

    private String phone;
    private String name;
    private String sid;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }
}
