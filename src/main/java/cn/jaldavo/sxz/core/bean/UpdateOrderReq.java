/*
 * Carries an order's editable fields from setters into an Android Parcel and back out. Callers
 * fill a blank instance through the setters, five of which (length, width, height, datoubi, jiBao)
 * return the instance so calls can be chained. writeToParcel flattens all 41 fields in one fixed
 * sequence, and CREATOR rebuilds a copy through the protected Parcel constructor, which reads that
 * sequence back. realPrice is the only primitive number and rewardPrice the only boxed one, so
 * each uses a different Parcel call from the String fields.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable request holding the editable fields of an order. Most fields are Strings, including
 * weight, dimensions and fees, so numeric values stay as text. All of the fields survive a
 * trip through a Parcel.
 */
public class UpdateOrderReq implements Parcelable {

    /**
     * Leaves every String and rewardPrice null and realPrice at 0.0; nothing is checked, so an
     * instance can be parcelled before any setter runs.
     */
    public UpdateOrderReq() {
    }

    /**
     * Prints the fields from orderId through receiverName plus rewardPrice; goodsPayment and every
     * field declared after it are left out. String values are wrapped in single quotes, so a null
     * one reads as 'null', while weight, realPrice and rewardPrice are printed bare, e.g.
     * weight=2.5, realPrice=12.0, rewardPrice=null.
     */
    @Override
    public String toString() {
        return "UpdateOrderReq{" +
                "orderId='" + orderId + '\'' +
                ", empCode='" + empCode + '\'' +
                ", senderName='" + senderName + '\'' +
                ", weight=" + weight +
                ", realPrice=" + realPrice +
                ", senderMobile='" + senderMobile + '\'' +
                ", goodsTypeCode='" + goodsTypeCode + '\'' +
                ", payMode='" + payMode + '\'' +
                ", customerCode='" + customerCode + '\'' +
                ", receiverMobile='" + receiverMobile + '\'' +
                ", senderProv='" + senderProv + '\'' +
                ", senderProvCode='" + senderProvCode + '\'' +
                ", senderCity='" + senderCity + '\'' +
                ", senderCityCode='" + senderCityCode + '\'' +
                ", senderArea='" + senderArea + '\'' +
                ", senderAreaCode='" + senderAreaCode + '\'' +
                ", senderAddress='" + senderAddress + '\'' +
                ", receiverProv='" + receiverProv + '\'' +
                ", receiverProvCode='" + receiverProvCode + '\'' +
                ", receiverCity='" + receiverCity + '\'' +
                ", receiverCityCode='" + receiverCityCode + '\'' +
                ", receiverArea='" + receiverArea + '\'' +
                ", receiverAreaCode='" + receiverAreaCode + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", rewardPrice=" + rewardPrice +
                '}';
    }

    private String orderId;
    private String empCode;
    private String senderName;
    /**
     * Kept as text like the dimensions below; nothing here parses it or checks that it is a
     * number.
     */
    private String weight;
    /**
     * A primitive double, so an unset price reads 0.0 and cannot be told apart from a real zero.
     */
    private double realPrice;
    private String senderMobile;
    private String goodsTypeCode;
    private String payMode;
    private String customerCode;
    private String receiverMobile;
    private String senderProv;
    private String senderProvCode;
    private String senderCity;
    private String senderCityCode;
    private String senderArea;
    private String senderAreaCode;
    private String senderAddress;
    private String receiverProv;
    private String receiverProvCode;
    private String receiverCity;
    private String receiverCityCode;
    private String receiverArea;
    private String receiverAreaCode;
    private String receiverAddress;
    private String receiverName;
    /**
     * Boxed, so it may hold null; parcelling has to carry that null through, which is why it is
     * written with writeValue rather than writeDouble.
     */
    private Double rewardPrice; //打赏金额
    private String goodsPayment;
    private String toPayment;
    private String collectionControl;
    private String length;
    private String width;
    private String height;
    private String productType;
    private String datoubi;
    private String jiBao;
    /**
     * The fee fields are Strings, so summing them needs parsing, and an empty or non-numeric value
     * fails at that parse, not when it is set here.
     */
    private String couponFee;
    private String empCustomizedFee;
    private String insuranceFee;
    private String goodsName;
    private String imageUrl;
    private String remarks;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }

    public String getEmpCustomizedFee() {
        return empCustomizedFee;
    }

    public void setEmpCustomizedFee(String empCustomizedFee) {
        this.empCustomizedFee = empCustomizedFee;
    }

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public String getCollectionControl() {
        return collectionControl;
    }

    public void setCollectionControl(String collectionControl) {
        this.collectionControl = collectionControl;
    }

    /**
     * Returns the same static CREATOR instance as the field and adds no behaviour of its own.
     */
    public static Creator<UpdateOrderReq> getCREATOR() {
        return CREATOR;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getLength() {
        return length;
    }

    /**
     * Returns this so dimension setters can chain, e.g.
     * req.setLength("30").setWidth("20").setHeight("10"); the chain ends at any void setter such
     * as setWeight.
     */
    public UpdateOrderReq setLength(String length) {
        this.length = length;
        return this;
    }

    public String getWidth() {
        return width;
    }

    public UpdateOrderReq setWidth(String width) {
        this.width = width;
        return this;
    }

    public String getHeight() {
        return height;
    }

    public UpdateOrderReq setHeight(String height) {
        this.height = height;
        return this;
    }

    public String getDatoubi() {
        return datoubi;
    }

    /**
     * Like the dimension setters, returns this so it can sit inside a chain.
     */
    public UpdateOrderReq setDatoubi(String datoubi) {
        this.datoubi = datoubi;
        return this;
    }

    public String getJiBao() {
        return jiBao;
    }

    public UpdateOrderReq setJiBao(String jiBao) {
        this.jiBao = jiBao;
        return this;
    }

    public String getToPayment() {
        return toPayment;
    }

    public void setToPayment(String toPayment) {
        this.toPayment = toPayment;
    }

    public String getGoodsPayment() {
        return goodsPayment;
    }

    public void setGoodsPayment(String goodsPayment) {
        this.goodsPayment = goodsPayment;
    }

    /**
     * May return null; assigning it straight to a double unboxes it and throws
     * NullPointerException when no value was set.
     */
    public Double getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(Double rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns 0.0 when setRealPrice was never called, both on a new instance and on a copy rebuilt
     * from such an instance's Parcel.
     */
    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
    }

    public String getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content flag Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor reads in exactly this
        // sequence. A field added, removed or moved must change at the same position in both
        // places, or every later read shifts onto the wrong value. collectionControl, couponFee,
        // empCustomizedFee, insuranceFee, goodsName, imageUrl and remarks are written last.
        dest.writeString(this.datoubi);
        dest.writeString(this.jiBao);
        // Written after datoubi and jiBao, so orderId is the third value in the Parcel, not the
        // first; the constructor reads it third as well.
        dest.writeString(this.orderId);
        dest.writeString(this.empCode);
        dest.writeString(this.senderName);
        dest.writeString(this.weight);
        // realPrice goes through writeDouble because the field is primitive; changing its type
        // means changing readDouble in the constructor at the same position.
        dest.writeDouble(this.realPrice);
        dest.writeString(this.senderMobile);
        dest.writeString(this.goodsTypeCode);
        dest.writeString(this.payMode);
        dest.writeString(this.customerCode);
        dest.writeString(this.receiverMobile);
        dest.writeString(this.senderProv);
        dest.writeString(this.senderProvCode);
        dest.writeString(this.senderCity);
        dest.writeString(this.senderCityCode);
        dest.writeString(this.senderArea);
        dest.writeString(this.senderAreaCode);
        dest.writeString(this.senderAddress);
        dest.writeString(this.receiverProv);
        dest.writeString(this.receiverProvCode);
        dest.writeString(this.receiverCity);
        dest.writeString(this.receiverCityCode);
        dest.writeString(this.receiverArea);
        dest.writeString(this.receiverAreaCode);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.receiverName);
        // writeValue stores a type tag before the number, so a null rewardPrice is written as a
        // null tag; writeDouble would unbox it and throw.
        dest.writeValue(this.rewardPrice);
        dest.writeString(this.goodsPayment);
        dest.writeString(this.toPayment);
        dest.writeString(this.length);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.productType);
        dest.writeString(this.collectionControl);
        dest.writeString(this.couponFee);
        dest.writeString(this.empCustomizedFee);
        dest.writeString(this.insuranceFee);
        dest.writeString(this.goodsName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.remarks);
    }

    /**
     * Called by CREATOR.createFromParcel; it consumes the Parcel from its current position, so it
     * must read exactly the values writeToParcel wrote, in the same order and with matching types.
     */
    protected UpdateOrderReq(Parcel in) {
        this.datoubi = in.readString();
        this.jiBao = in.readString();
        this.orderId = in.readString();
        this.empCode = in.readString();
        this.senderName = in.readString();
        this.weight = in.readString();
        // Pairs with writeDouble; reading these eight bytes as a String instead would misalign
        // every field that follows.
        this.realPrice = in.readDouble();
        this.senderMobile = in.readString();
        this.goodsTypeCode = in.readString();
        this.payMode = in.readString();
        this.customerCode = in.readString();
        this.receiverMobile = in.readString();
        this.senderProv = in.readString();
        this.senderProvCode = in.readString();
        this.senderCity = in.readString();
        this.senderCityCode = in.readString();
        this.senderArea = in.readString();
        this.senderAreaCode = in.readString();
        this.senderAddress = in.readString();
        this.receiverProv = in.readString();
        this.receiverProvCode = in.readString();
        this.receiverCity = in.readString();
        this.receiverCityCode = in.readString();
        this.receiverArea = in.readString();
        this.receiverAreaCode = in.readString();
        this.receiverAddress = in.readString();
        this.receiverName = in.readString();
        // readValue reads back the tag written by writeValue and yields null when null was stored;
        // the cast holds because only a Double or null is written to this slot.
        this.rewardPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.goodsPayment = in.readString();
        this.toPayment = in.readString();
        // length, width and height are three consecutive Strings; swapping two of them here
        // without the same swap in writeToParcel would silently exchange the dimensions instead of
        // failing.
        this.length = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.productType = in.readString();
        this.collectionControl = in.readString();
        this.couponFee = in.readString();
        this.empCustomizedFee = in.readString();
        this.insuranceFee = in.readString();
        this.goodsName = in.readString();
        this.imageUrl = in.readString();
        this.remarks = in.readString();
    }

    /**
     * Android rebuilds instances through a public static field named exactly CREATOR; renaming it
     * or dropping static breaks unparcelling at runtime.
     */
    public static final Creator<UpdateOrderReq> CREATOR = new Creator<UpdateOrderReq>() {
        @Override
        public UpdateOrderReq createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads all 41 values from source.
            return new UpdateOrderReq(source);
        }

        @Override
        public UpdateOrderReq[] newArray(int size) {
            // Used when an array of requests is read from a Parcel; every slot starts out null.
            return new UpdateOrderReq[size];
        }
    };
}
