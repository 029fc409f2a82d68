/*
 * Holds six parcel counts for a home-screen delivery summary, each an int with its own getter and
 * setter. Nothing is computed here and no relation between the counts is enforced, so totalCount
 * is not derived from the other counts.
 */
package cn.jaldavo.sxz.core.bean;

public class HomeDeliveryBean {
    /**
     * sendNoDeliveryCount : int 到齐待送件数量（包裹）
     * arrivalNoDeliveryCount : int 预配待送件数量（包裹）
     * totalCount : int 下一派台件量
     * deliveredCount : int 揽件到货列表中下一派台件量
     * signedCount : int 已签收件量
     * deliveryRequiredCount : int 揽件到货件量
     */

    private int sendNoDeliveryCount;
    /**
     * All counts are primitive ints, so a count that was never set reads as 0 rather than null,
     * and a screen cannot tell missing data apart from an actual zero.
     */
    private int arrivalNoDeliveryCount;
    private int totalCount;
    private int deliveredCount;
    private int signedCount;
    private int deliveryRequiredCount;

    public int getSendNoDeliveryCount() {
        return sendNoDeliveryCount;
    }

    public void setSendNoDeliveryCount(int sendNoDeliveryCount) {
        this.sendNoDeliveryCount = sendNoDeliveryCount;
    }

    public int getArrivalNoDeliveryCount() {
        return arrivalNoDeliveryCount;
    }

    public void setArrivalNoDeliveryCount(int arrivalNoDeliveryCount) {
        this.arrivalNoDeliveryCount = arrivalNoDeliveryCount;
    }

    /**
     * Returns the stored value only; it is not a sum of the other counts.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDeliveredCount() {
        return deliveredCount;
    }

    public void setDeliveredCount(int deliveredCount) {
        this.deliveredCount = deliveredCount;
    }

    public int getSignedCount() {
        return signedCount;
    }

    public void setSignedCount(int signedCount) {
        this.signedCount = signedCount;
    }

    public int getDeliveryRequiredCount() {
        return deliveryRequiredCount;
    }

    public void setDeliveryRequiredCount(int deliveryRequiredCount) {
        this.deliveryRequiredCount = deliveryRequiredCount;
    }
}
