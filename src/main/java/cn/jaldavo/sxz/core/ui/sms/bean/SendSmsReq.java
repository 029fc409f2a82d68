/*
 * Mutable data holder for one send request: mail number, receiver number, mobile, address, a no
 * string and an unableSend flag. Fields change only through the setters or, for mailNo and
 * receiverNumber, the two-argument constructor. The no-argument constructor leaves every string
 * null and unableSend false.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

public class SendSmsReq {

    /**
     * Starts false, and only setUnableSend changes it.
     */
    private boolean unableSend;
    private String no;
    private String mailNo;
    private String receiverNumber;
    private String mobile;
    private String address;

    public boolean isUnableSend() {
        return unableSend;
    }

    public void setUnableSend(boolean unableSend) {
        this.unableSend = unableSend;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public SendSmsReq() {
    }

    public SendSmsReq(String mailNo, String receiverNumber) {
        this.mailNo = mailNo;
        this.receiverNumber = receiverNumber;
    }

    public String getReceiverNumber() {
        return receiverNumber;
    }

    public void setReceiverNumber(String receiverNumber) {
        this.receiverNumber = receiverNumber;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
