/*
 * Read-only response holding one email string, null until populated from outside.
 */
package cn.jaldavo.sxz.core.bean;

public class RespBindPayBean {

    private String email;

    public String getEmail() {
        return email;
    }
}
