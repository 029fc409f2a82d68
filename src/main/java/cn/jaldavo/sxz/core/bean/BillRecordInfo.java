/*
 * Response model for a page of account bill records plus income and expense totals. BillInfoBean
 * carries paging data (total and hasNextPage) and a list of ListBean entries; StatisticsBean
 * carries income and expend. Only ListBean implements Parcelable, so single entries can be passed
 * between components but the outer classes cannot. Many getters turn a null field into "" or, for
 * money values, "0.00", but the parcel methods read and write the raw fields.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Unlike ListBean, does not implement Parcelable; both parts are null until set.
 */
public class BillRecordInfo {

    private BillInfoBean billInfo;
    /**
     * Null until set; getStatistics supplies no fallback object.
     */
    private StatisticsBean statistics;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public BillInfoBean getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillInfoBean billInfo) {
        this.billInfo = billInfo;
    }

    public static class BillInfoBean {

        /**
         * Primitive fields default to 0 and false when not set, while list stays null, so it needs
         * a null check before iterating.
         */
        private int total;
        private boolean hasNextPage;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * Returns the stored list itself, so changes made through it affect this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One bill record. The getters for tradeNo through subsidyType replace null with a
         * default, while id, userType, userId, remark and orgName can return null.
         */
        public static class ListBean implements Parcelable {

            private String id;
            private String userType;
            private String userId;
            private String tradeNo;
            private String type;
            private String title;
            private String payChannel;
            private String totalAmount;
            private String balance;
            private String createTime;
            private String mailNo;
            private String orderNo;
            private String subsidyType; //补贴类型
            private String rewardAmount;
            private String remark;
            private String orgName							;

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getTradeNo() {
                // Null becomes "", so a missing trade number displays as blank rather than as the
                // text "null".
                return (tradeNo == null ? "" : tradeNo);
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }

            public String getType() {
                return (type == null ? "" : type);
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return (title == null ? "" : title);
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPayChannel() {
                return (payChannel == null ? "" : payChannel);
            }

            public void setPayChannel(String payChannel) {
                this.payChannel = payChannel;
            }

            public String getTotalAmount() {
                // Money fields fall back to "0.00" instead of "", so an absent amount reads as
                // zero.
                return (totalAmount == null ? "0.00" : totalAmount);
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getBalance() {
                return (balance == null ? "0.00" : balance);
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getCreateTime() {
                return (createTime == null ? "" : createTime);
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getMailNo() {
                return (mailNo == null ? "" : mailNo);
            }

            public void setMailNo(String mailNo) {
                this.mailNo = mailNo;
            }

            public String getOrderNo() {
                return (orderNo == null ? "" : orderNo);
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getRewardAmount() {
                // Unlike totalAmount and balance, a missing reward amount gives "" rather than
                // "0.00".
                return (rewardAmount == null ? "" : rewardAmount);
            }

            public void setRewardAmount(String rewardAmount) {
                this.rewardAmount = rewardAmount;
            }

            public String getSubsidyType() {
                return (subsidyType == null ? "" : subsidyType);
            }

            public void setSubsidyType(String subsidyType) {
                this.subsidyType = subsidyType;
            }

            public String getRemark() {
                // Returns the raw field, which may be null.
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Leaves every field null; the getters above then supply their defaults.
             */
            public ListBean() {
            }

            @Override
            public int describeContents() {
                // 0, since no field is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the raw fields, not the getter defaults, so a null field stays null after
                // a parcel round trip; the order must match the reads in ListBean(Parcel).
                dest.writeString(this.id);
                dest.writeString(this.userType);
                dest.writeString(this.userId);
                dest.writeString(this.tradeNo);
                dest.writeString(this.type);
                dest.writeString(this.title);
                dest.writeString(this.payChannel);
                dest.writeString(this.totalAmount);
                dest.writeString(this.balance);
                dest.writeString(this.createTime);
                dest.writeString(this.mailNo);
                dest.writeString(this.orderNo);
                dest.writeString(this.subsidyType);
                dest.writeString(this.rewardAmount);
                dest.writeString(this.remark);
                dest.writeString(this.orgName);
            }

            /**
             * Reads the sixteen strings in the order writeToParcel wrote them. Adding a field
             * means adding it at the same position in both methods.
             */
            protected ListBean(Parcel in) {
                this.id = in.readString();
                this.userType = in.readString();
                this.userId = in.readString();
                this.tradeNo = in.readString();
                this.type = in.readString();
                this.title = in.readString();
                this.payChannel = in.readString();
                this.totalAmount = in.readString();
                this.balance = in.readString();
                this.createTime = in.readString();
                this.mailNo = in.readString();
                this.orderNo = in.readString();
                this.subsidyType = in.readString();
                this.rewardAmount = in.readString();
                this.remark = in.readString();
                this.orgName = in.readString();
            }

            /**
             * Framework hook that rebuilds a ListBean or a ListBean array from a Parcel.
             */
            public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }

    /**
     * Income and expense totals, kept as text.
     */
    public static class StatisticsBean {

        private String income;
        private String expend;

        public String getIncome() {
            // Null becomes "0.00", so a missing total shows as zero.
            return (income == null ? "0.00" : income);
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getExpend() {
            // Same fallback as getIncome: null gives "0.00".
            return (expend == null ? "0.00" : expend);
        }

        public void setExpend(String expend) {
            this.expend = expend;
        }
    }
}
