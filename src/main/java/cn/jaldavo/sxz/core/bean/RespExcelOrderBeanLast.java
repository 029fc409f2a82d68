/*
 * Holds one order row: receiver, goods, payment, weight and customer number, a province/city/area
 * address with codes, and three failure-reason strings for goods name, receiver name and receiver
 * phone. Implementing Parcelable lets the row pass between Android components. writeToParcel
 * flattens fourteen of the seventeen fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The failure-reason fields are outside that
 * order, so a copy rebuilt from a parcel has null in all three.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RespExcelOrderBeanLast implements Parcelable {

    private String goodsName;
    /**
     * This field and the two below are set and read only through accessors; neither writeToParcel
     * nor the Parcel constructor touches them.
     */
    private String goodsNameFailReson;
    private String receiverNameFailReson;
    private String receiverPhoneFailReson;
    private String receiverName;
    /**
     * Backing field for getReceiverMobile and setReceiverMobile; the accessor pair and the field
     * have different names but hold the same value.
     */
    private String receiverPhone;
    private String goodsTypeCode;
    /**
     * Read and written through getPayMode and setPayMode.
     */
    private String payModel;
    private String weight;
    /**
     * Read and written through getCustomerCode and setCustomerCode.
     */
    private String monthCustomerNo;
    private String receiverProv;
    private String receiverProvCode;
    private String receiverCity;
    private String receiverCityCode;
    private String receiverArea;
    private String receiverAreaCode;
    private String receiverAddress;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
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
        return receiverPhone;
    }

    public void setReceiverMobile(String mobile) {
        this.receiverPhone = mobile;
    }

    public String getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
    }

    public String getPayMode() {
        return payModel;
    }

    public void setPayMode(String payMode) {
        this.payModel = payMode;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCustomerCode() {
        return monthCustomerNo;
    }

    public void setCustomerCode(String customerCode) {
        this.monthCustomerNo = customerCode;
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

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which matches because every field
        // written is a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the Parcel constructor must read the same fields in
        // the same sequence, which is why goodsName goes last although it is declared first. Add a
        // new field at the same position in both places; otherwise every later read shifts onto
        // the wrong value, e.g. receiverPhone would land in receiverName.
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.goodsTypeCode);
        dest.writeString(this.payModel);
        dest.writeString(this.weight);
        dest.writeString(this.monthCustomerNo);
        dest.writeString(this.receiverProv);
        dest.writeString(this.receiverProvCode);
        dest.writeString(this.receiverCity);
        dest.writeString(this.receiverCityCode);
        dest.writeString(this.receiverArea);
        dest.writeString(this.receiverAreaCode);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.goodsName);
    }

    /**
     * Used when the bean is filled through setters; all fields start null.
     */
    public RespExcelOrderBeanLast() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; the three failure-reason
     * fields are not read and stay null.
     */
    protected RespExcelOrderBeanLast(Parcel in) {
        this.receiverName = in.readString();
        this.receiverPhone = in.readString();
        this.goodsTypeCode = in.readString();
        this.payModel = in.readString();
        this.weight = in.readString();
        this.monthCustomerNo = in.readString();
        this.receiverProv = in.readString();
        this.receiverProvCode = in.readString();
        this.receiverCity = in.readString();
        this.receiverCityCode = in.readString();
        this.receiverArea = in.readString();
        this.receiverAreaCode = in.readString();
        this.receiverAddress = in.readString();
        this.goodsName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel;
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<RespExcelOrderBeanLast> CREATOR = new Parcelable.Creator<RespExcelOrderBeanLast>() {
        @Override
        public RespExcelOrderBeanLast createFromParcel(Parcel source) {
            return new RespExcelOrderBeanLast(source);
        }

        @Override
        public RespExcelOrderBeanLast[] newArray(int size) {
            return new RespExcelOrderBeanLast[size];
        }
    };
}
