/*
 * Read-only sender and receiver details (name, phone and address for each), all strings with no
 * setters, so only reflection gives them values.
 */
package cn.jaldavo.sxz.core.bean;

public class LeaveMessageOrderInfo {

    private String receiverPhone;
    private String senderPhone;
    private String senderName;
    private String senderAddress;
    private String receiverName;
    private String receiverAddress;

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }
}
