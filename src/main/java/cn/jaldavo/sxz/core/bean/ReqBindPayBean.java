/*
 * Write-only request: each setter stores its string unchanged with no check, and with no getters
 * the values leave the object only through direct field access such as reflection.
 */
package cn.jaldavo.sxz.core.bean;

public class ReqBindPayBean {

    private String authCode;
    private String userType;
    private String flag;
    private String userId;
    private String mobile;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
