/*
 * Plain holder for two Alipay-related strings, an auth info value and a cert verify id, with
 * getters and setters and no checks.
 */
package cn.jaldavo.sxz.core.bean;

public class AlipayAuthInfo {
    private String authInfo;
    private String certVerifyId;

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getCertVerifyId() {
        return certVerifyId;
    }

    public void setCertVerifyId(String certVerifyId) {
        this.certVerifyId = certVerifyId;
    }
}
