/*
 * Holds one shipment order's sender and receiver addresses, contact details, goods, payment and
 * fee values, all as strings, and passes them between Android components as a Parcelable. Data
 * enters through the setters after the no-argument constructor, or through the CREATOR, which
 * calls the Parcel constructor. It leaves through the getters or writeToParcel. writeToParcel and
 * the Parcel constructor must handle the same twenty-five fields in the same order, because a
 * Parcel is read back by position with no field names. Nothing is validated or converted here, so
 * codes, weight and fees keep whatever text they were given, null included.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain data holder in which every field is a String, so numeric values such as weight and fees
 * are stored unparsed and callers do any conversion.
 */
public class RespOrderDetailBean implements Parcelable {

    /**
     * 寄件人 省名称
     */
    private String senderProv;
    /**
     * 寄件人 省行政代码
     */
    private String senderProvCode;
    /**
     * 寄件人 市名称
     */
    private String senderCity;
    /**
     * 寄件人 市行政代码
     */
    private String senderCityCode;
    /**
     * 寄件人 区名称
     */
    private String senderArea;
    /**
     * 寄件人 区行政代码
     */
    private String senderAreaCode;
    /**
     * 寄件人 详细地址
     */
    private String senderAddress;
    /**
     * 寄件人 姓名
     */
    private String senderName;
    /**
     * 寄件人 电话码
     */
    private String senderMobile;
    /**
     * 收件人 省名称
     */
    private String receiverProv;
    /**
     * 收件人 省行政代码
     */
    private String receiverProvCode;
    /**
     * 收件人 市名称
     */
    private String receiverCity;
    /**
     * 收件人 市行政代码
     */
    private String receiverCityCode;
    /**
     * 收件人 区名称
     */
    private String receiverArea;
    /**
     * 收件人 区行政代码
     */
    private String receiverAreaCode;
    /**
     * 收件人 详细地址
     */
    private String receiverAddress;
    /**
     * 收件人 姓名
     */
    private String receiverName;
    /**
     * 收件人 电话码
     */
    private String receiverMobile;
    /**
     * 物品类型代码
     */
    private String goodsTypeCode;
    /**
     * 支付方式
     */
    private String payMode;
    /**
     * 包裹重量
     */
    private String weight;

    /**
     * 月结账号
     */
    private String customerNo;
    /**
     * 代收货款
     */
    private String goodsPayMent;
    /**
     * 运费
     */
    private String tranFee;

    /**
     * 月结客户
     */
    private String monthCustomer;

    /**
     * The accessors pass values straight through with no trimming or null checks, so a null set
     * here is returned as null and written to a parcel as null.
     */
    public String getSenderProv() {
        return senderProv;
    }

    public void setSenderProv(String senderProv) {
        this.senderProv = senderProv;
    }

    public String getSenderProvCode() {
        return senderProvCode;
    }

    public void setSenderProvCode(String senderProvCode) {
        this.senderProvCode = senderProvCode;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderCityCode() {
        return senderCityCode;
    }

    public void setSenderCityCode(String senderCityCode) {
        this.senderCityCode = senderCityCode;
    }

    public String getSenderArea() {
        return senderArea;
    }

    public void setSenderArea(String senderArea) {
        this.senderArea = senderArea;
    }

    public String getSenderAreaCode() {
        return senderAreaCode;
    }

    public void setSenderAreaCode(String senderAreaCode) {
        this.senderAreaCode = senderAreaCode;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getReceiverProv() {
        return receiverProv;
    }

    public void setReceiverProv(String receiverProv) {
        this.receiverProv = receiverProv;
    }

    public String getReceiverProvCode() {
        return receiverProvCode;
    }

    public void setReceiverProvCode(String receiverProvCode) {
        this.receiverProvCode = receiverProvCode;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverCityCode() {
        return receiverCityCode;
    }

    public void setReceiverCityCode(String receiverCityCode) {
        this.receiverCityCode = receiverCityCode;
    }

    public String getReceiverArea() {
        return receiverArea;
    }

    public void setReceiverArea(String receiverArea) {
        this.receiverArea = receiverArea;
    }

    public String getReceiverAreaCode() {
        return receiverAreaCode;
    }

    public void setReceiverAreaCode(String receiverAreaCode) {
        this.receiverAreaCode = receiverAreaCode;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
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

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * Reads the goodsPayMent field. The accessor pair is named PayForGoodsPrice while the field
     * and its parcel slot keep goodsPayMent, so tracing this value means following both names.
     */
    public String getPayForGoodsPrice() {
        return goodsPayMent;
    }

    /**
     * Writes goodsPayMent, the same field that writeToParcel sends as the twenty-third string.
     */
    public void setPayForGoodsPrice(String payForGoodsPrice) {
        this.goodsPayMent = payForGoodsPrice;
    }

    public String getTranFee() {
        return tranFee;
    }

    public void setTranFee(String tranFee) {
        this.tranFee = tranFee;
    }

    public String getMonthCustomer() {
        return monthCustomer;
    }

    public void setMonthCustomer(String monthCustomer) {
        this.monthCustomer = monthCustomer;
    }

    /**
     * The Android framework looks up this factory by the exact name CREATOR to rebuild instances
     * from a Parcel; without it, unmarshalling this class fails at runtime.
     */
    public static final Creator<RespOrderDetailBean> CREATOR = new Creator<RespOrderDetailBean>() {
        @Override
        public RespOrderDetailBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the strings in writeToParcel's
            // order.
            return new RespOrderDetailBean(in);
        }

        @Override
        public RespOrderDetailBean[] newArray(int size) {
            // Returns an array of the requested size with every element null; the framework fills
            // it when reading Parcelable arrays.
            return new RespOrderDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled contents carry no file descriptors, which holds since only
        // strings are written.
        return 0;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public RespOrderDetailBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each field as one string in a fixed order: the sender block, the receiver block,
        // then goods type, pay mode, weight, customer number, goods payment, fee and monthly
        // customer. Adding, removing or reordering a line here needs the same change in the Parcel
        // constructor. For example, dropping senderArea here alone would shift every later value
        // one field earlier on reading, so senderAreaCode's text would land in senderArea.
        dest.writeString(this.senderProv);
        dest.writeString(this.senderProvCode);
        dest.writeString(this.senderCity);
        dest.writeString(this.senderCityCode);
        dest.writeString(this.senderArea);
        dest.writeString(this.senderAreaCode);
        dest.writeString(this.senderAddress);
        dest.writeString(this.senderName);
        dest.writeString(this.senderMobile);
        dest.writeString(this.receiverProv);
        dest.writeString(this.receiverProvCode);
        dest.writeString(this.receiverCity);
        dest.writeString(this.receiverCityCode);
        dest.writeString(this.receiverArea);
        dest.writeString(this.receiverAreaCode);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverMobile);
        dest.writeString(this.goodsTypeCode);
        // Pay mode and weight travel as text, so a weight such as "1.5" comes back as exactly the
        // same string, with no rounding.
        dest.writeString(this.payMode);
        dest.writeString(this.weight);
        dest.writeString(this.customerNo);
        // goodsPayMent takes slot twenty-three, between customerNo and tranFee, and the Parcel
        // constructor reads it back at the same position.
        dest.writeString(this.goodsPayMent);
        dest.writeString(this.tranFee);
        dest.writeString(this.monthCustomer);
    }

    /**
     * Reached through the CREATOR. It reads exactly twenty-five strings, the count writeToParcel
     * writes, and a shorter or reordered read would misplace every field after the change.
     */
    protected RespOrderDetailBean(Parcel in) {
        // readString gives null where writeToParcel wrote null, so unset fields stay null after
        // the round trip.
        this.senderProv = in.readString();
        this.senderProvCode = in.readString();
        this.senderCity = in.readString();
        this.senderCityCode = in.readString();
        this.senderArea = in.readString();
        this.senderAreaCode = in.readString();
        this.senderAddress = in.readString();
        this.senderName = in.readString();
        this.senderMobile = in.readString();
        this.receiverProv = in.readString();
        this.receiverProvCode = in.readString();
        this.receiverCity = in.readString();
        this.receiverCityCode = in.readString();
        this.receiverArea = in.readString();
        this.receiverAreaCode = in.readString();
        this.receiverAddress = in.readString();
        this.receiverName = in.readString();
        this.receiverMobile = in.readString();
        this.goodsTypeCode = in.readString();
        this.payMode = in.readString();
        this.weight = in.readString();
        this.customerNo = in.readString();
        this.goodsPayMent = in.readString();
        this.tranFee = in.readString();
        // monthCustomer is the last string read, mirroring the final writeString. Any new field
        // must be added at matching positions on both sides.
        this.monthCustomer = in.readString();
    }
}
