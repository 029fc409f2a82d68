/*
 * A page of business customers with a total count. Each customer carries a name, a mobile, a
 * waybill type code with its description, a status and a customer id, all as read-only strings.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class QueryBusinessCustomerRes {

    private List<CustomerBean> items;
    /**
     * total is separate from items and reads 0 when absent. Nothing in this class ties it to
     * items.size().
     */
    private int total;

    public List<CustomerBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public static class CustomerBean {
        private String name;
        private String mobile;
        private String waybillType;
        private String waybillTypeDesc;
        private String status;
        private String customerId;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWaybillType() {
            return waybillType;
        }

        public String getWaybillTypeDesc() {
            return waybillTypeDesc;
        }

        public String getStatus() {
            return status;
        }

        public String getCustomerId() {
            return customerId;
        }

    }
}
