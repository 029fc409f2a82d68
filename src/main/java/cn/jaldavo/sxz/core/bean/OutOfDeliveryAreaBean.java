/*
 * Collects a customer name, a sender address and a consignee address, each address split into
 * province, city, area and detail. Every class here exposes setters only, so values can be put in
 * but are never read back through this code.
 */
package cn.jaldavo.sxz.core.bean;

public class OutOfDeliveryAreaBean {

    private String customerName;
    /**
     * Both address beans are stored by reference, so changes made to a bean after it is set are
     * seen through this object too.
     */
    private SendAddressBean sendAddress;
    private ConsigneeAddressBean consigneeAddress;

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setSendAddress(SendAddressBean sendAddress) {
        this.sendAddress = sendAddress;
    }

    public void setConsigneeAddress(ConsigneeAddressBean consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    /**
     * SendAddressBean and ConsigneeAddressBean hold the same four fields but are separate types,
     * so one cannot be passed where the other is expected.
     */
    public static class SendAddressBean {
        private String areaName;
        private String cityName;
        private String detailAddress;
        private String provinceName;

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

    }

    public static class ConsigneeAddressBean {
        private String detailAddress;
        private String provinceName;
        private String cityName;
        private String areaName;

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

    }
}
