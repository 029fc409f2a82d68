/*
 * Builds the order-creation request as a list of CreateOrderRequestListBean entries. Each entry
 * pairs a sender and a receiver address with the order's payment, weight, price, goods and remark
 * strings. Callers fill an entry through its setters, attach SenderBean, ReceiverBean and
 * ExtendFieldBean instances, and pass the whole list to setCreateOrderRequestList. All nested
 * types are write-only and accept any string, null included. The reply type RespCreateOrdersBean
 * also carries a requestId on each result, which is the field the two sides share.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

/**
 * 下单请求：一次可提交多个订单（一对多时每个收件人一单）
 */
public class ReqCreateOrdersBean {
    /**
     * Stores the caller's list reference as given, without copying, so changes made to that list
     * after this call show up in the request.
     */
    private List<CreateOrderRequestListBean> createOrderRequestList;

    public void setCreateOrderRequestList(List<CreateOrderRequestListBean> createOrderRequestList) {
        this.createOrderRequestList = createOrderRequestList;
    }

    /**
     * One order in the batch; sender and receiver are held by reference, so the same address
     * object set on two entries is shared between them.
     */
    public static class CreateOrderRequestListBean {
        private SenderBean sender;
        private ReceiverBean receiver;
        private ExtendFieldBean extendField;
        /**
         * Per-entry identifier string; nothing here makes it unique, so duplicate values across
         * entries are kept exactly as set.
         */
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
        /**
         * Image URLs are held as one string, not a list, and the class imposes no separator or
         * format on it.
         */
        private String pakageImageUrls;

        public void setSender(SenderBean sender) {
            this.sender = sender;
        }

        public void setReceiver(ReceiverBean receiver) {
            this.receiver = receiver;
        }

        public void setExtendField(ExtendFieldBean extendField) {
            this.extendField = extendField;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setEstimatePrice(String estimatePrice) {
            this.estimatePrice = estimatePrice;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsValue(String goodsValue) {
            this.goodsValue = goodsValue;
        }

        public void setInsuranceFee(String insuranceFee) {
            this.insuranceFee = insuranceFee;
        }

        public void setIsPayForGoods(String isPayForGoods) {
            this.isPayForGoods = isPayForGoods;
        }

        public void setPayForGoodsPrice(String payForGoodsPrice) {
            this.payForGoodsPrice = payForGoodsPrice;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setPakageImageUrls(String pakageImageUrls) {
            this.pakageImageUrls = pakageImageUrls;
        }

        /**
         * Sender address: it extends the nested ReceiverBean below, not the top-level
         * cn.jaldavo.sxz.core.bean.ReceiverBean, because the member class shadows the same-named
         * top-level class here. A sender therefore inherits the name, mobile, region and street
         * setters and adds three fields of its own.
         */
        public static class SenderBean extends ReceiverBean {
            private String customerNo;
            private String realNameId;
            /**
             * This customerCode belongs to the sender only; the nested parent has no such field,
             * and the top-level ReceiverBean's customerCode lives in an unrelated class.
             */
            private String customerCode;

            public void setCustomerNo(String customerNo) {
                this.customerNo = customerNo;
            }

            public void setRealNameId(String realNameId) {
                this.realNameId = realNameId;
            }

            public void setCustomerCode(String customerCode) {
                this.customerCode = customerCode;
            }

        }

        /**
         * Address block shared by sender and receiver: name, mobile, province, city and area each
         * as a name plus code, then the street address. Setters store values unchanged, and
         * nothing keeps a name aligned with its code.
         */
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

            public void setName(String name) {
                this.name = name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setProv(String prov) {
                this.prov = prov;
            }

            public void setProvCode(String provCode) {
                this.provCode = provCode;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public void setAddress(String address) {
                this.address = address;
            }

        }

        /**
         * Has no fields or methods, so any instance passed to setExtendField carries no values of
         * its own.
         */
        public static class ExtendFieldBean {
        }
    }
}
