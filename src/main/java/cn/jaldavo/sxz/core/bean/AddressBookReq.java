/*
 * Holds one address-book entry for an order: contact, province, city, area and town with codes,
 * freight, payment, goods, insurance and ID card fields, plus several flags. Completeness checks
 * and the combined address text are computed from name, phone, prov, city, area and address on
 * each call. The object is Parcelable: the Parcel constructor and writeToParcel walk the same 44
 * fields in the same order, strings through readString and writeString and booleans as a single
 * byte.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBookReq implements Parcelable {

    private String city;
    private String prov;
    private String area;
    private String provCode;
    private String cityCode;
    private String areaCode;
    private String name;
    private String phone;
    private String address;
    private String country;
    private String countryCode;
    private String myId;
    /**
     * Freight, weight, prices and insured values are kept as strings, so no number format, unit or
     * range is checked in this class.
     */
    private String freight;
    private String idCard;
    private String payMode;
    private String customerCode;
    private String goodsTypeCode;
    private String weight;
    private boolean editFreight;
    private String realNameId;
    private String goodsTypeName;
    private String payForGoodsPrice;
    private String productType;
    private String town;
    private String townCode;
    private String price;
    private String insuredPrice;
    private String goodsInsuredPrice;
    private boolean nameAndPhoneComplete;
    private String insuranceRemark;
    private String showImgUrl;
    private String notes;
    private boolean supportInsurance;
    private String information;
    private boolean informationComplete;
    private String maxGoodsValueCanInsurance;
    private boolean remoteFee;
    private boolean outOfDeliveryArea;
    private String maxGoodsValueInsuranceFee;
    private String addressInformation;
    private boolean addressInformationComplete;
    private String orderId;
    private String cardnumber;
    private String cardtype;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * country and countryCode have setters but no getters here; their values still travel through
     * the parcel.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isEditFreight() {
        return editFreight;
    }

    public void setEditFreight(boolean editFreight) {
        this.editFreight = editFreight;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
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

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInsuredPrice() {
        return insuredPrice;
    }

    public void setInsuredPrice(String insuredPrice) {
        this.insuredPrice = insuredPrice;
    }

    public String getGoodsInsuredPrice() {
        return goodsInsuredPrice;
    }

    public void setGoodsInsuredPrice(String goodsInsuredPrice) {
        this.goodsInsuredPrice = goodsInsuredPrice;
    }

    /**
     * True only when name and phone both hold a non-blank character; e.g. name "x" with phone "  "
     * gives false, since the trim leaves the phone empty.
     */
    public boolean getNameAndPhoneComplete() {
        return notEmpty(name) && notEmpty(phone);
    }

    public String getInsuranceRemark() {
        return insuranceRemark;
    }

    public void setInsuranceRemark(String insuranceRemark) {
        this.insuranceRemark = insuranceRemark;
    }

    public String getShowImgUrl() {
        return showImgUrl;
    }

    public void setShowImgUrl(String showImgUrl) {
        this.showImgUrl = showImgUrl;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isSupportInsurance() {
        return supportInsurance;
    }

    public void setSupportInsurance(boolean supportInsurance) {
        this.supportInsurance = supportInsurance;
    }

    /**
     * 姓名、电话和完整地址拼在一起，用于判断两本地址簿是否同一人
     */
    public String getInformation() {
        // Null parts become empty text, so a missing phone simply drops out; e.g. name "A", phone
        // null and address parts "P", "C", "D", "5 Road" give "APCD5 Road".
        return text(name) + text(phone) + getAddressInformation();
    }

    /**
     * Needs both the contact check and the address check; town and country are not looked at.
     */
    public boolean getInformationComplete() {
        return getNameAndPhoneComplete() && getAddressInformationComplete();
    }

    public String getMaxGoodsValueCanInsurance() {
        return maxGoodsValueCanInsurance;
    }

    public void setMaxGoodsValueCanInsurance(String maxGoodsValueCanInsurance) {
        this.maxGoodsValueCanInsurance = maxGoodsValueCanInsurance;
    }

    /**
     * No setter exists; this field, like outOfDeliveryArea, orderId, cardnumber, cardtype and
     * townCode, is only filled from a parcel in this class.
     */
    public boolean getRemoteFee() {
        return remoteFee;
    }

    public boolean getOutOfDeliveryArea() {
        return outOfDeliveryArea;
    }

    public String getMaxGoodsValueInsuranceFee() {
        return maxGoodsValueInsuranceFee;
    }

    public void setMaxGoodsValueInsuranceFee(String maxGoodsValueInsuranceFee) {
        this.maxGoodsValueInsuranceFee = maxGoodsValueInsuranceFee;
    }

    /**
     * Concatenates province, city, area and street with no separator, nulls as empty text; town
     * and country are left out.
     */
    public String getAddressInformation() {
        return text(prov) + text(city) + text(area) + text(address);
    }

    /**
     * Blank means null or only whitespace, by the trim in notEmpty; e.g. area " " makes this
     * false.
     */
    public boolean getAddressInformationComplete() {
        return notEmpty(prov) && notEmpty(city) && notEmpty(area) && notEmpty(address);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCardnumber() {
        return cardnumber;
    }

    public String getCardtype() {
        return cardtype;
    }

    /**
     * 信息是否完整：姓名、电话、省市区和详细地址都已填写
     */
    public boolean getComplete() {
        // Gives exactly the result of getInformationComplete.
        return getInformationComplete();
    }

    /**
     * String.trim removes every character up to U+0020, so a string of only spaces or tabs counts
     * as empty.
     */
    private static boolean notEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * Turns null into empty text so the concatenations above never contain the word null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public AddressBookReq() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field in one method
     * without the other shifts every later value and can misread a byte as a string.
     */
    protected AddressBookReq(Parcel in) {
        this.city = in.readString();
        this.prov = in.readString();
        this.area = in.readString();
        this.provCode = in.readString();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.country = in.readString();
        this.countryCode = in.readString();
        this.myId = in.readString();
        this.freight = in.readString();
        this.idCard = in.readString();
        this.payMode = in.readString();
        this.customerCode = in.readString();
        this.goodsTypeCode = in.readString();
        this.weight = in.readString();
        // Booleans travel as one byte; any non-zero byte reads as true.
        this.editFreight = in.readByte() != 0;
        this.realNameId = in.readString();
        this.goodsTypeName = in.readString();
        this.payForGoodsPrice = in.readString();
        this.productType = in.readString();
        this.town = in.readString();
        this.townCode = in.readString();
        this.price = in.readString();
        this.insuredPrice = in.readString();
        this.goodsInsuredPrice = in.readString();
        this.nameAndPhoneComplete = in.readByte() != 0;
        this.insuranceRemark = in.readString();
        this.showImgUrl = in.readString();
        this.notes = in.readString();
        this.supportInsurance = in.readByte() != 0;
        this.information = in.readString();
        this.informationComplete = in.readByte() != 0;
        this.maxGoodsValueCanInsurance = in.readString();
        this.remoteFee = in.readByte() != 0;
        this.outOfDeliveryArea = in.readByte() != 0;
        this.maxGoodsValueInsuranceFee = in.readString();
        this.addressInformation = in.readString();
        this.addressInformationComplete = in.readByte() != 0;
        this.orderId = in.readString();
        this.cardnumber = in.readString();
        this.cardtype = in.readString();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field: 44 values, 37 strings and 7
        // bytes.
        dest.writeString(this.city);
        dest.writeString(this.prov);
        dest.writeString(this.area);
        dest.writeString(this.provCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.country);
        dest.writeString(this.countryCode);
        dest.writeString(this.myId);
        dest.writeString(this.freight);
        dest.writeString(this.idCard);
        dest.writeString(this.payMode);
        dest.writeString(this.customerCode);
        dest.writeString(this.goodsTypeCode);
        dest.writeString(this.weight);
        // true is written as 1 and false as 0, which the constructor reads back as non-zero or
        // zero.
        dest.writeByte(this.editFreight ? (byte) 1 : (byte) 0);
        dest.writeString(this.realNameId);
        dest.writeString(this.goodsTypeName);
        dest.writeString(this.payForGoodsPrice);
        dest.writeString(this.productType);
        dest.writeString(this.town);
        dest.writeString(this.townCode);
        dest.writeString(this.price);
        dest.writeString(this.insuredPrice);
        dest.writeString(this.goodsInsuredPrice);
        dest.writeByte(this.nameAndPhoneComplete ? (byte) 1 : (byte) 0);
        dest.writeString(this.insuranceRemark);
        dest.writeString(this.showImgUrl);
        dest.writeString(this.notes);
        dest.writeByte(this.supportInsurance ? (byte) 1 : (byte) 0);
        dest.writeString(this.information);
        dest.writeByte(this.informationComplete ? (byte) 1 : (byte) 0);
        dest.writeString(this.maxGoodsValueCanInsurance);
        dest.writeByte(this.remoteFee ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outOfDeliveryArea ? (byte) 1 : (byte) 0);
        dest.writeString(this.maxGoodsValueInsuranceFee);
        dest.writeString(this.addressInformation);
        dest.writeByte(this.addressInformationComplete ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderId);
        dest.writeString(this.cardnumber);
        dest.writeString(this.cardtype);
    }

    /**
     * Parcelable needs this public static CREATOR for Android to rebuild the object;
     * createFromParcel goes through the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<AddressBookReq> CREATOR = new Creator<AddressBookReq>() {
        @Override
        public AddressBookReq createFromParcel(Parcel source) {
            return new AddressBookReq(source);
        }

        @Override
        public AddressBookReq[] newArray(int size) {
            return new AddressBookReq[size];
        }
    };
}
