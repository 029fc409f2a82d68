/*
 * Groups two double totals, a time-grouping string and a list of nested entries, each entry
 * holding an id, trade number, amount, string timestamps, user and channel strings and an int
 * flag. Both classes implement Serializable so the whole tree can go through Java serialization,
 * which needs the list elements to be Serializable too. Neither class has logic beyond getters and
 * setters.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;
import java.util.List;

public class WithHoldDeductBean implements Serializable {

    /**
     * Totals are doubles that default to 0.0 when never set, so an unset total cannot be told
     * apart from a real zero.
     */
    private double cutPaymentHappen;
    private double cutPaymentEffect;
    /**
     * Each entry has its own groupByTime as well; nothing here keeps the entries' values in step
     * with this one.
     */
    private String groupByTime;
    /**
     * Null until set; the getter returns this same list, not a copy, so a caller's edits change
     * the bean.
     */
    private List<AdjustInfoListBean> adjustInfoList;

    public String getGroupByTime() {
        return groupByTime;
    }

    public void setGroupByTime(String groupByTime) {
        this.groupByTime = groupByTime;
    }

    public double getCutPaymentHappen() {
        return cutPaymentHappen;
    }

    public void setCutPaymentHappen(double cutPaymentHappen) {
        this.cutPaymentHappen = cutPaymentHappen;
    }

    public double getCutPaymentEffect() {
        return cutPaymentEffect;
    }

    public void setCutPaymentEffect(double cutPaymentEffect) {
        this.cutPaymentEffect = cutPaymentEffect;
    }

    public List<AdjustInfoListBean> getAdjustInfoList() {
        return adjustInfoList;
    }

    public void setAdjustInfoList(List<AdjustInfoListBean> adjustInfoList) {
        this.adjustInfoList = adjustInfoList;
    }

    /**
     * Static nested class, so entries can exist and be serialized without a parent instance.
     */
    public static class AdjustInfoListBean implements Serializable {
        /**
         * Primitive fields id, adjustAmount and isPositive default to 0 when missing; the String
         * fields default to null.
         */
        private long id;
        private String tradeNo;
        private double adjustAmount;
        /**
         * Times are kept as strings and are not parsed or compared here.
         */
        private String createTime;
        private String modifyTime;
        private String groupByTime;
        private String userId;
        private String userType;
        private String provideId;
        private String title;
        /**
         * Kept as an int rather than a boolean; no value range is checked or interpreted in this
         * class.
         */
        private int isPositive;
        private String paymentChannel;
        private String receiveChannel;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public double getAdjustAmount() {
            return adjustAmount;
        }

        public void setAdjustAmount(double adjustAmount) {
            this.adjustAmount = adjustAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getGroupByTime() {
            return groupByTime;
        }

        public void setGroupByTime(String groupByTime) {
            this.groupByTime = groupByTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getProvideId() {
            return provideId;
        }

        public void setProvideId(String provideId) {
            this.provideId = provideId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsPositive() {
            return isPositive;
        }

        public void setIsPositive(int isPositive) {
            this.isPositive = isPositive;
        }

        public String getPaymentChannel() {
            return paymentChannel;
        }

        public void setPaymentChannel(String paymentChannel) {
            this.paymentChannel = paymentChannel;
        }

        public String getReceiveChannel() {
            return receiveChannel;
        }

        public void setReceiveChannel(String receiveChannel) {
            this.receiveChannel = receiveChannel;
        }
    }
}
