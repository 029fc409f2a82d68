/*
 * Read-only holder that pairs a properties block of totals with a list of rows; every value is a
 * string, and nothing in the class assigns the fields, so they stay null unless set by reflection.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class DeliverySubsideYInfo {

    private PropertiesBean properties;
    private List<ListBean> list;

    public PropertiesBean getProperties() {
        return properties;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Quantities and amounts in a row are strings, so sums or comparisons need parsing and must
     * cope with null or non-numeric text.
     */
    public static class ListBean {
        private String accountDate;
        private String qty;
        private String fee;
        private String signAmount;
        private String settleStatus;
        private String settleModel;

        public String getAccountDate() {
            return accountDate;
        }

        public String getQty() {
            return qty;
        }

        public String getFee() {
            return fee;
        }

        public String getSignAmount() {
            return signAmount;
        }

        public String getSettleStatus() {
            return settleStatus;
        }

        public String getSettleModel() {
            return settleModel;
        }

    }

    /**
     * These totals are separate fields; nothing in the class derives them from the rows of list.
     */
    public static class PropertiesBean {
        private String totalQty;
        private String totalFee;

        public String getTotalQty() {
            return totalQty;
        }

        public String getTotalFee() {
            return totalFee;
        }

    }
}
