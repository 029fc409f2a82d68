/*
 * Carries one receiver's order details and address as plain strings. Each value is written by its
 * own setter, and the class has no getters, checks or conversions. It is a different type from the
 * nested ReceiverBean in ReqCreateOrdersBean: inside CreateOrderRequestListBean the simple name
 * ReceiverBean resolves to the nested member class, so the two are not interchangeable.
 */
package cn.jaldavo.sxz.core.bean;

public class ReceiverBean {

    private String receiverId;
    /**
     * Weight and the price fields below are kept as text; nothing here parses them, so the string
     * that is set is exactly the string stored.
     */
    private String weight;
    private String estimatePrice;
    private String payMode;
    private String customerCode;
    /**
     * A string, not a boolean; any value is accepted, and nothing ties it to payForGoodsPrice,
     * which is equally unchecked.
     */
    private String isPayForGoods;
    private String payForGoodsPrice;
    private String toPayment;
    private String productType;
    private String receiverName;
    private String receiverAddress;
    private String receiverMobile;
    /**
     * Province, city and area each come as a name and a code with separate setters; nothing keeps
     * a name matched to its code, so callers set both of a pair together.
     */
    private String receiverProv;
    private String receiverProvCode;
    private String receiverCity;
    private String receiverCityCode;
    private String receiverArea;
    private String receiverAreaCode;
    private String goodsTypeCode;

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setEstimatePrice(String estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setIsPayForGoods(String isPayForGoods) {
        this.isPayForGoods = isPayForGoods;
    }

    public void setPayForGoodsPrice(String payForGoodsPrice) {
        this.payForGoodsPrice = payForGoodsPrice;
    }

    public void setToPayment(String toPayment) {
        this.toPayment = toPayment;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverProv(String receiverProv) {
        this.receiverProv = receiverProv;
    }

    public void setReceiverProvCode(String receiverProvCode) {
        this.receiverProvCode = receiverProvCode;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public void setReceiverCityCode(String receiverCityCode) {
        this.receiverCityCode = receiverCityCode;
    }

    public void setReceiverArea(String receiverArea) {
        this.receiverArea = receiverArea;
    }

    public void setReceiverAreaCode(String receiverAreaCode) {
        this.receiverAreaCode = receiverAreaCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
    }
}
