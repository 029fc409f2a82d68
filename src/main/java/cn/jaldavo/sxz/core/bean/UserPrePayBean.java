/*
 * Wraps one UserPrePayAccount, which stays null until setPrePayAccount is called.
 */
package cn.jaldavo.sxz.core.bean;

public class UserPrePayBean {

    public UserPrePayAccount getPrePayAccount() {
        return prePayAccount;
    }

    public void setPrePayAccount(UserPrePayAccount prePayAccount) {
        this.prePayAccount = prePayAccount;
    }

    private UserPrePayAccount prePayAccount;
}
