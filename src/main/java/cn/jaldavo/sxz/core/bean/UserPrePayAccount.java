/*
 * Holds one prepaid account's name, site, status and money figures as received, with no logic
 * beyond getters and setters. Every amount, from balance to availableBalance, is a String, so
 * callers must parse it and handle null, empty or non-numeric text themselves.
 */
package cn.jaldavo.sxz.core.bean;

public class UserPrePayAccount {

    /**
     * 账号名称
     */
    private String accountName;

    /**
     * 网点名称
     */
    private String siteName;

    /**
     * 帐号状态
     */
    private String accountStatus;

    /**
     * 余额金额
     */
    private String balance;

    /**
     * 冻结充值金额
     */
    private String freezeRecharge;

    /**
     * 冻结扣款金额
     */
    private String freezeDeduction;

    /**
     * 警报余额
     */
    private String balanceAlert;

    /**
     * 余额控制状态
     */
    private String balanceControlStatus;

    /**
     * 余额控制金额
     */
    private String balanceControl;

    /**
     * 可用余额
     */
    private String availableBalance;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Returned as stored; nothing here converts it, so a value like "100.50" needs new BigDecimal
     * or Double.parseDouble before any arithmetic.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFreezeRecharge() {
        return freezeRecharge;
    }

    public void setFreezeRecharge(String freezeRecharge) {
        this.freezeRecharge = freezeRecharge;
    }

    public String getFreezeDeduction() {
        return freezeDeduction;
    }

    public void setFreezeDeduction(String freezeDeduction) {
        this.freezeDeduction = freezeDeduction;
    }

    public String getBalanceAlert() {
        return balanceAlert;
    }

    public void setBalanceAlert(String balanceAlert) {
        this.balanceAlert = balanceAlert;
    }

    /**
     * The control status is text too, and no allowed set of values is checked here.
     */
    public String getBalanceControlStatus() {
        return balanceControlStatus;
    }

    public void setBalanceControlStatus(String balanceControlStatus) {
        this.balanceControlStatus = balanceControlStatus;
    }

    public String getBalanceControl() {
        return balanceControl;
    }

    public void setBalanceControl(String balanceControl) {
        this.balanceControl = balanceControl;
    }

    /**
     * Stored on its own; nothing here derives it from balance and the freeze amounts, so it holds
     * whatever was last set.
     */
    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }
}
