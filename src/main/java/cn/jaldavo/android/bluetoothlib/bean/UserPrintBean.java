/*
 * Plain holder of the fields that one code label prints. type is a primitive int, so an unset bean
 * has type 0, which the class comment maps to the layout with name and code.
 */
package cn.jaldavo.android.bluetoothlib.bean;

/**
 * 个人码/协议客户码打印内容。type 0 散客（姓名+工号），1 行业（姓名+手机+公司）。
 */
public class UserPrintBean {
    private int type;
    private String userName;
    private String userCode;
    private String phoneNumber;
    private String companyName;
    /**
     * Set independently of type; nothing here checks it against the chosen layout.
     */
    private String topTitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
