/*
 * Holds three fee totals as strings and a nested wallet-details list whose rows describe
 * individual entries with dates, channels, amounts and a status. Only the row type is
 * Serializable; the outer types are not, so only rows can pass through Java serialization.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;
import java.util.List;

public class FrozenDetailBean {

    /**
     * Null until filled, so callers reaching getList must check both this and the list.
     */
    private FrozenWalletDetailsBean frozenWalletDetails;
    /**
     * The three totals are separate strings, and nothing here relates them arithmetically or
     * parses them.
     */
    private String allFee;
    private String frozenFee;
    private String unFrozenFee;

    public FrozenWalletDetailsBean getFrozenWalletDetails() {
        return frozenWalletDetails;
    }

    public String getAllFee() {
        return allFee;
    }

    public String getFrozenFee() {
        return frozenFee;
    }

    public String getUnFrozenFee() {
        return unFrozenFee;
    }

    public static class FrozenWalletDetailsBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable works because every field is a String, int or double. No serialVersionUID
         * is declared, so the runtime computes one from the class shape; adding, removing or
         * retyping a field makes rows serialized earlier fail to load.
         */
        public static class ListBean implements Serializable {
            private String fee;
            /**
             * Reads 0 when not set, and the class gives no meaning to its values.
             */
            private int status;
            private String unFrozenDate;
            private String title;
            private String orderNo;
            private String channel;
            private String tradeDate;
            private String subsidyType;
            private String receiveChannel;
            private String accountDate;
            private String remark;
            private String paymentChannel;
            private String orgName;
            private String qty;
            private String arriveDate;
            private String titleDate;
            /**
             * These two amounts are doubles, unlike fee, which is a string. They read 0.0 when
             * absent and can carry binary rounding error in sums.
             */
            private double adjustAmount;
            private double remainAmount;

            public String getFee() {
                return fee;
            }

            public int getStatus() {
                return status;
            }

            public String getUnFrozenDate() {
                return unFrozenDate;
            }

            public String getTitle() {
                return title;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getChannel() {
                return channel;
            }

            public String getTradeDate() {
                return tradeDate;
            }

            public String getSubsidyType() {
                return subsidyType;
            }

            public String getReceiveChannel() {
                return receiveChannel;
            }

            public String getAccountDate() {
                return accountDate;
            }

            public String getRemark() {
                return remark;
            }

            public String getPaymentChannel() {
                return paymentChannel;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getQty() {
                return qty;
            }

            public String getArriveDate() {
                return arriveDate;
            }

            public String getTitleDate() {
                return titleDate;
            }

            public double getAdjustAmount() {
                return adjustAmount;
            }

            public double getRemainAmount() {
                return remainAmount;
            }

        }

    }
}
