/*
 * Describes one receiver row: name, mobile, goods type code, payment mode, weight and customer
 * code. It also has province, city and area each as a name plus code, a street address, and three
 * failure-reason strings for the name, phone and goods name. Every field is a String, weight
 * included, so nothing is parsed or validated here. The object travels through Android Parcels as
 * a flat run of strings, written by writeToParcel and read back by the protected constructor.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 批量Excel导入，解析Excel返回实体
 */
public class RespExcelOrderBean implements Parcelable {
    //收件人姓名
    private String receiverName;

    //收件人电话
    private String receiverMobile;

    //物品类型
    private String goodsTypeCode;

    //付款方式
    private String payMode;

    //重量
    private String weight;

    //客户ID
    private String customerCode;

    //[收件人]省份（中文）
    private String receiverProv;

    //[收件人]省份（code）
    private String receiverProvCode;

    //[收件人]城市（中文）
    private String receiverCity;

    //[收件人]城市（code）
    private String receiverCityCode;

    //[收件人]县/区（中文）
    private String receiverArea;

    //[收件人]县/区（code）
    private String receiverAreaCode;

    //[收件人]详细地址
    private String receiverAddress;

    /**
     * One reason string per checked value, kept as free text. These three are the last strings in
     * the parcel, after receiverAddress.
     */
    private String receiverNameFailReson;
    private String receiverPhoneFailReson;
    private String goodsNameFailReson;

    public String getReceiverNameFailReson() {
        return receiverNameFailReson;
    }

    public void setReceiverNameFailReson(String receiverNameFailReson) {
        this.receiverNameFailReson = receiverNameFailReson;
    }

    public String getReceiverPhoneFailReson() {
        return receiverPhoneFailReson;
    }

    public void setReceiverPhoneFailReson(String receiverPhoneFailReson) {
        this.receiverPhoneFailReson = receiverPhoneFailReson;
    }

    public String getGoodsNameFailReson() {
        return goodsNameFailReson;
    }

    public void setGoodsNameFailReson(String goodsNameFailReson) {
        this.goodsNameFailReson = goodsNameFailReson;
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

    /**
     * Returned as the raw string; a caller that needs a number must parse it and handle null or
     * non-numeric text itself.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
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

    /**
     * Returns 0, flagging no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen strings in declaration order, and the Parcel constructor reads the same
     * sixteen in the same order. A field added to one of them must be added to the other at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records a null field as a null marker, so the matching readString returns
        // null, not an empty string.
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverMobile);
        dest.writeString(this.goodsTypeCode);
        dest.writeString(this.payMode);
        dest.writeString(this.weight);
        dest.writeString(this.customerCode);
        dest.writeString(this.receiverProv);
        dest.writeString(this.receiverProvCode);
        dest.writeString(this.receiverCity);
        dest.writeString(this.receiverCityCode);
        dest.writeString(this.receiverArea);
        dest.writeString(this.receiverAreaCode);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.receiverNameFailReson);
        dest.writeString(this.receiverPhoneFailReson);
        dest.writeString(this.goodsNameFailReson);
    }

    /**
     * Leaves all sixteen fields null until the setters fill them.
     */
    public RespExcelOrderBean() {
    }

    /**
     * Each readString consumes the next string in the parcel, so one misplaced read shifts every
     * later field. For example, swapping the first two reads would put the mobile number into
     * receiverName and the name into receiverMobile.
     */
    protected RespExcelOrderBean(Parcel in) {
        this.receiverName = in.readString();
        this.receiverMobile = in.readString();
        this.goodsTypeCode = in.readString();
        this.payMode = in.readString();
        this.weight = in.readString();
        this.customerCode = in.readString();
        this.receiverProv = in.readString();
        this.receiverProvCode = in.readString();
        this.receiverCity = in.readString();
        this.receiverCityCode = in.readString();
        this.receiverArea = in.readString();
        this.receiverAreaCode = in.readString();
        this.receiverAddress = in.readString();
        this.receiverNameFailReson = in.readString();
        this.receiverPhoneFailReson = in.readString();
        this.goodsNameFailReson = in.readString();
    }

    /**
     * Android locates this static field named CREATOR to unmarshal the class; newArray returns an
     * array of nulls of the requested size, used for typed array reads.
     */
    public static final Creator<RespExcelOrderBean> CREATOR = new Creator<RespExcelOrderBean>() {
        @Override
        public RespExcelOrderBean createFromParcel(Parcel source) {
            return new RespExcelOrderBean(source);
        }

        @Override
        public RespExcelOrderBean[] newArray(int size) {
            return new RespExcelOrderBean[size];
        }
    };
}
