/*
 * Serializable pair of sender and receiver counts held as strings rather than numbers, so callers
 * must parse them before doing arithmetic. toString prints both values in quotes, and an unset
 * value appears as null.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;

public class CustomerCountBean implements Serializable {


    /**
     * senderCount : 0
     * receiverCount : 0
     */

    private String senderCount;
    private String receiverCount;

    public String getSenderCount() {
        return senderCount;
    }

    public void setSenderCount(String senderCount) {
        this.senderCount = senderCount;
    }

    public String getReceiverCount() {
        return receiverCount;
    }

    public void setReceiverCount(String receiverCount) {
        this.receiverCount = receiverCount;
    }

    @Override
    public String toString() {
        return "CustomerCountBean{" +
                "senderCount='" + senderCount + '\'' +
                ", receiverCount='" + receiverCount + '\'' +
                '}';
    }
}
