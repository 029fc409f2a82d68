/*
 * Holds the payment record of an order as text fields. These are identifiers, trade and settlement
 * times, the channel, the weight, a main fee and several part fees. It is a plain getter and
 * setter holder with no Parcel support and no logic relating the fees to one another.
 */
package cn.jaldavo.sxz.core.bean;

public class OrderPayDetailBean {

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 交易流水号
     */
    private String tradeNo;

    /**
     * 交易时间
     */
    private String tradeDate;

    /**
     * 到账时间
     */
    private String accountDate;

    /**
     * 收款渠道
     */
    private String channel;

    /**
     * 重量（kg）
     */
    private String weight;

    /**
     * 主费用
     */
    private String feeSetl;
    /**
     * 大加盟费用
     */
    private String feeSetlOrg;
    /**
     * 加盟商定价费用
     */
    private String feeSetlEmp;
    /**
     * 公司费用
     */
    private String feeSetlCom;
    /**
     * 寄件方
     */
    private String feeSetlStore;

    /**
     * 优惠券
     */
    private String feeSetlCoupon;

    /**
     * 星火定制寄件人应付
     */
    private String feeSetlCustomized;


    /**
     * All of these accessors store and return values unchanged, so null or non-numeric text
     * reaches the caller as it is.
     */
    public String getFeeSetlStore() {
        return feeSetlStore;
    }

    public void setFeeSetlStore(String feeSetlStore) {
        this.feeSetlStore = feeSetlStore;
    }

    public String getFeeSetlCoupon() {
        return feeSetlCoupon;
    }

    public void setFeeSetlCoupon(String feeSetlCoupon) {
        this.feeSetlCoupon = feeSetlCoupon;
    }

    public String getFeeSetlCustomized() {
        return feeSetlCustomized;
    }

    public void setFeeSetlCustomized(String feeSetlCustomized) {
        this.feeSetlCustomized = feeSetlCustomized;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The weight is text exactly as received, so any unit conversion or rounding is up to the
     * caller.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The main fee is kept apart from the part fees. No code here checks that the parts add up to
     * it, so a caller that shows both must compute any sum itself.
     */
    public String getFeeSetl() {
        return feeSetl;
    }

    public void setFeeSetl(String feeSetl) {
        this.feeSetl = feeSetl;
    }

    public String getFeeSetlOrg() {
        return feeSetlOrg;
    }

    public void setFeeSetlOrg(String feeSetlOrg) {
        this.feeSetlOrg = feeSetlOrg;
    }

    public String getFeeSetlEmp() {
        return feeSetlEmp;
    }

    public void setFeeSetlEmp(String feeSetlEmp) {
        this.feeSetlEmp = feeSetlEmp;
    }

    public String getFeeSetlCom() {
        return feeSetlCom;
    }

    public void setFeeSetlCom(String feeSetlCom) {
        this.feeSetlCom = feeSetlCom;
    }
}
