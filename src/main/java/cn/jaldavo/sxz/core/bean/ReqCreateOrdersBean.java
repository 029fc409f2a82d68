package cn.jaldavo.sxz.core.bean;

import java.util.List;

/**
 * 下单请求：一次可提交多个订单（一对多时每个收件人一单）
 */
public class ReqCreateOrdersBean {
    private List<CreateOrderRequestListBean> createOrderRequestList;

    public List<CreateOrderRequestListBean> getCreateOrderRequestList() {
        return createOrderRequestList;
    }

    public void setCreateOrderRequestList(List<CreateOrderRequestListBean> createOrderRequestList) {
        this.createOrderRequestList = createOrderRequestList;
    }

    public static class CreateOrderRequestListBean {
        private SenderBean sender;
        private ReceiverBean receiver;
        private ExtendFieldBean extendField;
        private String requestId;
        private String orderSource;
        private String payMode;
        private String weight;
        private String estimatePrice;
        private String goodsName;
        private String goodsValue;
        private String insuranceFee;
        private String isPayForGoods;
        private String payForGoodsPrice;
        private String productType;
        private String remark;
        private String pakageImageUrls;

        public SenderBean getSender() {
            return sender;
        }

        public void setSender(SenderBean sender) {
            this.sender = sender;
        }

        public ReceiverBean getReceiver() {
            return receiver;
        }

        public void setReceiver(ReceiverBean receiver) {
            this.receiver = receiver;
        }

        public ExtendFieldBean getExtendField() {
            return extendField;
        }

        public void setExtendField(ExtendFieldBean extendField) {
            this.extendField = extendField;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getEstimatePrice() {
            return estimatePrice;
        }

        public void setEstimatePrice(String estimatePrice) {
            this.estimatePrice = estimatePrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsValue() {
            return goodsValue;
        }

        public void setGoodsValue(String goodsValue) {
            this.goodsValue = goodsValue;
        }

        public String getInsuranceFee() {
            return insuranceFee;
        }

        public void setInsuranceFee(String insuranceFee) {
            this.insuranceFee = insuranceFee;
        }

        public String getIsPayForGoods() {
            return isPayForGoods;
        }

        public void setIsPayForGoods(String isPayForGoods) {
            this.isPayForGoods = isPayForGoods;
        }

        public String getPayForGoodsPrice() {
            return payForGoodsPrice;
        }

        public void setPayForGoodsPrice(String payForGoodsPrice) {
            this.payForGoodsPrice = payForGoodsPrice;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPakageImageUrls() {
            return pakageImageUrls;
        }

        public void setPakageImageUrls(String pakageImageUrls) {
            this.pakageImageUrls = pakageImageUrls;
        }

        public static class SenderBean {
            private String name;
            private String mobile;
            private String prov;
            private String provCode;
            private String city;
            private String cityCode;
            private String area;
            private String areaCode;
            private String address;
            private String customerNo;
            private String realNameId;
            private String customerCode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProv() {
                return prov;
            }

            public void setProv(String prov) {
                this.prov = prov;
            }

            public String getProvCode() {
                return provCode;
            }

            public void setProvCode(String provCode) {
                this.provCode = provCode;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCustomerNo() {
                return customerNo;
            }

            public void setCustomerNo(String customerNo) {
                this.customerNo = customerNo;
            }

            public String getRealNameId() {
                return realNameId;
            }

            public void setRealNameId(String realNameId) {
                this.realNameId = realNameId;
            }

            public String getCustomerCode() {
                return customerCode;
            }

            public void setCustomerCode(String customerCode) {
                this.customerCode = customerCode;
            }

        }

        public static class ReceiverBean {
            private String name;
            private String mobile;
            private String prov;
            private String provCode;
            private String city;
            private String cityCode;
            private String area;
            private String areaCode;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProv() {
                return prov;
            }

            public void setProv(String prov) {
                this.prov = prov;
            }

            public String getProvCode() {
                return provCode;
            }

            public void setProvCode(String provCode) {
                this.provCode = provCode;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

        }

        public static class ExtendFieldBean {
        }
    }
}
