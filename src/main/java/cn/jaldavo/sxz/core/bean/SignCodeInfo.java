/*
 * Read-only bill codes with a separate count and the receiver phone. billCodeSize is stored on its
 * own, so nothing here keeps it equal to the length of billCodes.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class SignCodeInfo {

    private List<String> billCodes;
    private int billCodeSize;
    private String receiverPhone;

    public List<String> getBillCodes() {
        return billCodes;
    }

    public int getBillCodeSize() {
        return billCodeSize;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }
}
