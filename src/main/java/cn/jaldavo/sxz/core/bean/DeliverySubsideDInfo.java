/*
 * Read-only holder for a list of entries, each giving a shipment number, a fee and a settle
 * status, all kept as text.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class DeliverySubsideDInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String shipmentNo;
        /**
         * Held as text, so numeric use needs parsing and a null check.
         */
        private String fee;
        private String settleStatus;

        public String getShipmentNo() {
            return shipmentNo;
        }

        public String getFee() {
            return fee;
        }

        public String getSettleStatus() {
            return settleStatus;
        }

    }
}
