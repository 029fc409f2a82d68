/*
 * Read-only login result with a token, next step, primary key, a superAdmin string and a boxed
 * flag.
 */
package cn.jaldavo.sxz.core.bean;

public class MobileLoginBean {

    /**
     * A boxed Boolean, so it can be null; unboxing it directly throws NullPointerException.
     */
    private Boolean supportIdCardRealName;
    private String next;
    private String primaryKey;
    private String token;
    private String superAdmin;

    public Boolean getSupportIdCardRealName() {
        return supportIdCardRealName;
    }

    public String getNext() {
        return next;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getToken() {
        return token;
    }

    public String getSuperAdmin() {
        return superAdmin;
    }
}
