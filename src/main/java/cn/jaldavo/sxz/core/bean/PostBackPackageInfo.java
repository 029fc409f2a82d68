/*
 * Holds one package record as Strings only: sender and receiver, original sender, organisation
 * codes, service fields, print status and order source. The whole record can move through an
 * Android Parcel. Getters and setters only store and return values; none checks a value or keeps a
 * name in step with its code. writeToParcel writes 37 strings in declaration order, and both the
 * Parcel constructor and readFromParcel read them back in exactly that order, so all three must be
 * edited together.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: (纸质回单绑定的包裹)
 */


public class PostBackPackageInfo implements Parcelable {
    /**
     * The waybill number is the first string in the Parcel (position 1), and the nine sender
     * fields follow it at positions 2 to 10.
     */
    private String waybillNo;//运单号
    private String sendName;//寄件人名称
    private String sendPhone;//寄件人手机
    /**
     * Province, city and area each come as a separate name and code. Nothing here derives one from
     * the other, so a caller that changes a code must also set the matching name.
     */
    private String sendProvinceName;//寄件人省
    private String sendProvinceCode;//寄件人省编码
    private String sendCityName;//寄件人市
    private String sendCityCode;//寄件人市编码
    private String sendAreaName;//寄件人区/县
    private String sendAreaCode;//寄件人区/县编码
    /**
     * sendAddress holds only the detailed part of the address. Province, city and area live in
     * their own fields, and no method joins them.
     */
    private String sendAddress;//寄件人详细地址

    /**
     * The receiver block mirrors the sender block field for field and occupies Parcel positions 11
     * to 19.
     */
    private String receiveName;//收件人名称
    private String receivePhone;//收件人手机
    private String receiveProvinceName;//收件人省
    private String receiveProvinceCode;//收件人省编码
    private String receiveCityName;//收件人市
    private String receiveCityCode;//收件人市编码
    private String receiveAreaName;//收件人县/区
    private String receiveAreaCode;//收件人县/区编码
    private String receiveAddress;//收件人详细地址

    /**
     * Organisation and customer fields take positions 20 to 28: sendOrgCode 20, sendOrgName 21,
     * threeCode 22, jibaoAddress 23, billBusinessType 24, stoCustomerCode 25, stoCustomerName 26,
     * printOrgCode 27, printOrgName 28.
     */
    private String sendOrgCode;//始发网点编码
    private String sendOrgName;
    private String threeCode;
    private String jibaoAddress;
    private String billBusinessType;
    private String stoCustomerCode;//STO集团客户编码
    private String stoCustomerName;//STO集团客户名称
    private String printOrgCode;
    private String printOrgName;
    /**
     * The four original-sender fields take positions 29 to 32 and are stored independently of the
     * current sender fields above.
     */
    private String originalSendName;//原寄件人
    private String originalSendPhone;//原寄件人联系方式
    private String originalSendFullAddr;//原寄件人地址
    /**
     * originalSendFullAddr and originalSendDetailAddr are two separate strings, and neither is
     * built from the other.
     */
    private String originalSendDetailAddr;//原寄件人详细地址


    /**
     * serviceType and serviceValue take positions 33 and 34, followed by destinationOrgCode at 35,
     * printStatus at 36 and orderSource at 37, the last entry written.
     */
    private String serviceType;
    private String serviceValue;
    private String destinationOrgCode;//目的地网点编码
    /**
     * printStatus is kept as a String, so any check against it is a string comparison, and an
     * unset value is null rather than a default.
     */
    private String printStatus;//打印状态
    private String orderSource;	//订单来源

    /**
     * The accessors below do not follow declaration order. The Parcel order follows the field
     * declarations above, not this accessor order.
     */
    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public String getSendOrgName() {
        return sendOrgName;
    }

    public void setSendOrgName(String sendOrgName) {
        this.sendOrgName = sendOrgName;
    }

    public String getJibaoAddress() {
        return jibaoAddress;
    }

    public void setJibaoAddress(String jibaoAddress) {
        this.jibaoAddress = jibaoAddress;
    }

    public String getBillBusinessType() {
        return billBusinessType;
    }

    public void setBillBusinessType(String billBusinessType) {
        this.billBusinessType = billBusinessType;
    }

    public String getPrintOrgCode() {
        return printOrgCode;
    }

    public void setPrintOrgCode(String printOrgCode) {
        this.printOrgCode = printOrgCode;
    }

    public String getPrintOrgName() {
        return printOrgName;
    }

    public void setPrintOrgName(String printOrgName) {
        this.printOrgName = printOrgName;
    }

    public String getOriginalSendDetailAddr() {
        return originalSendDetailAddr;
    }

    public void setOriginalSendDetailAddr(String originalSendDetailAddr) {
        this.originalSendDetailAddr = originalSendDetailAddr;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceValue() {
        return serviceValue;
    }

    public void setServiceValue(String serviceValue) {
        this.serviceValue = serviceValue;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    /**
     * Setters store the value as given with no trimming or format check, so an empty string and
     * null stay distinct and each is written to the Parcel as it is.
     */
    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getSendProvinceName() {
        return sendProvinceName;
    }

    public void setSendProvinceName(String sendProvinceName) {
        this.sendProvinceName = sendProvinceName;
    }

    public String getSendProvinceCode() {
        return sendProvinceCode;
    }

    public void setSendProvinceCode(String sendProvinceCode) {
        this.sendProvinceCode = sendProvinceCode;
    }

    public String getSendCityName() {
        return sendCityName;
    }

    public void setSendCityName(String sendCityName) {
        this.sendCityName = sendCityName;
    }

    public String getSendCityCode() {
        return sendCityCode;
    }

    public void setSendCityCode(String sendCityCode) {
        this.sendCityCode = sendCityCode;
    }

    public String getSendAreaName() {
        return sendAreaName;
    }

    public void setSendAreaName(String sendAreaName) {
        this.sendAreaName = sendAreaName;
    }

    public String getSendAreaCode() {
        return sendAreaCode;
    }

    public void setSendAreaCode(String sendAreaCode) {
        this.sendAreaCode = sendAreaCode;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveProvinceName() {
        return receiveProvinceName;
    }

    public void setReceiveProvinceName(String receiveProvinceName) {
        this.receiveProvinceName = receiveProvinceName;
    }

    public String getReceiveProvinceCode() {
        return receiveProvinceCode;
    }

    public void setReceiveProvinceCode(String receiveProvinceCode) {
        this.receiveProvinceCode = receiveProvinceCode;
    }

    public String getReceiveCityName() {
        return receiveCityName;
    }

    public void setReceiveCityName(String receiveCityName) {
        this.receiveCityName = receiveCityName;
    }

    public String getReceiveCityCode() {
        return receiveCityCode;
    }

    public void setReceiveCityCode(String receiveCityCode) {
        this.receiveCityCode = receiveCityCode;
    }

    public String getReceiveAreaName() {
        return receiveAreaName;
    }

    public void setReceiveAreaName(String receiveAreaName) {
        this.receiveAreaName = receiveAreaName;
    }

    public String getReceiveAreaCode() {
        return receiveAreaCode;
    }

    public void setReceiveAreaCode(String receiveAreaCode) {
        this.receiveAreaCode = receiveAreaCode;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getSendOrgCode() {
        return sendOrgCode;
    }

    public void setSendOrgCode(String sendOrgCode) {
        this.sendOrgCode = sendOrgCode;
    }

    public String getThreeCode() {
        return threeCode;
    }

    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }

    public String getStoCustomerCode() {
        return stoCustomerCode;
    }

    public void setStoCustomerCode(String stoCustomerCode) {
        this.stoCustomerCode = stoCustomerCode;
    }

    public String getStoCustomerName() {
        return stoCustomerName;
    }

    public void setStoCustomerName(String stoCustomerName) {
        this.stoCustomerName = stoCustomerName;
    }

    public String getOriginalSendName() {
        return originalSendName;
    }

    public void setOriginalSendName(String originalSendName) {
        this.originalSendName = originalSendName;
    }

    public String getOriginalSendPhone() {
        return originalSendPhone;
    }

    public void setOriginalSendPhone(String originalSendPhone) {
        this.originalSendPhone = originalSendPhone;
    }

    public String getOriginalSendFullAddr() {
        return originalSendFullAddr;
    }

    public void setOriginalSendFullAddr(String originalSendFullAddr) {
        this.originalSendFullAddr = originalSendFullAddr;
    }

    public String getDestinationOrgCode() {
        return destinationOrgCode;
    }

    public void setDestinationOrgCode(String destinationOrgCode) {
        this.destinationOrgCode = destinationOrgCode;
    }

    /**
     * The no-argument constructor leaves all 37 fields null until setters fill them.
     */
    public PostBackPackageInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields cross the Parcel as null and come back null.
        // This sequence must match the reads below one for one.
        dest.writeString(this.waybillNo);
        dest.writeString(this.sendName);
        dest.writeString(this.sendPhone);
        dest.writeString(this.sendProvinceName);
        dest.writeString(this.sendProvinceCode);
        dest.writeString(this.sendCityName);
        dest.writeString(this.sendCityCode);
        dest.writeString(this.sendAreaName);
        dest.writeString(this.sendAreaCode);
        dest.writeString(this.sendAddress);
        dest.writeString(this.receiveName);
        dest.writeString(this.receivePhone);
        dest.writeString(this.receiveProvinceName);
        dest.writeString(this.receiveProvinceCode);
        dest.writeString(this.receiveCityName);
        dest.writeString(this.receiveCityCode);
        dest.writeString(this.receiveAreaName);
        dest.writeString(this.receiveAreaCode);
        dest.writeString(this.receiveAddress);
        dest.writeString(this.sendOrgCode);
        dest.writeString(this.sendOrgName);
        dest.writeString(this.threeCode);
        dest.writeString(this.jibaoAddress);
        dest.writeString(this.billBusinessType);
        dest.writeString(this.stoCustomerCode);
        dest.writeString(this.stoCustomerName);
        dest.writeString(this.printOrgCode);
        dest.writeString(this.printOrgName);
        dest.writeString(this.originalSendName);
        dest.writeString(this.originalSendPhone);
        dest.writeString(this.originalSendFullAddr);
        dest.writeString(this.originalSendDetailAddr);
        dest.writeString(this.serviceType);
        dest.writeString(this.serviceValue);
        dest.writeString(this.destinationOrgCode);
        dest.writeString(this.printStatus);
        dest.writeString(this.orderSource);
    }

    /**
     * Refills an existing instance from a Parcel, overwriting every field in the same 37-step
     * order as the constructor. The Parcel must be positioned at the start of a record written by
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        // If one read were dropped or moved, every later field would shift by one. Removing the
        // sendPhone read, for example, would store the sender phone in sendProvinceName and the
        // province name in sendProvinceCode, and the shift would continue down to orderSource,
        // which would take whatever follows the record.
        this.waybillNo = source.readString();
        this.sendName = source.readString();
        this.sendPhone = source.readString();
        this.sendProvinceName = source.readString();
        this.sendProvinceCode = source.readString();
        this.sendCityName = source.readString();
        this.sendCityCode = source.readString();
        this.sendAreaName = source.readString();
        this.sendAreaCode = source.readString();
        this.sendAddress = source.readString();
        this.receiveName = source.readString();
        this.receivePhone = source.readString();
        this.receiveProvinceName = source.readString();
        this.receiveProvinceCode = source.readString();
        this.receiveCityName = source.readString();
        this.receiveCityCode = source.readString();
        this.receiveAreaName = source.readString();
        this.receiveAreaCode = source.readString();
        this.receiveAddress = source.readString();
        this.sendOrgCode = source.readString();
        this.sendOrgName = source.readString();
        this.threeCode = source.readString();
        this.jibaoAddress = source.readString();
        this.billBusinessType = source.readString();
        this.stoCustomerCode = source.readString();
        this.stoCustomerName = source.readString();
        this.printOrgCode = source.readString();
        this.printOrgName = source.readString();
        this.originalSendName = source.readString();
        this.originalSendPhone = source.readString();
        this.originalSendFullAddr = source.readString();
        this.originalSendDetailAddr = source.readString();
        this.serviceType = source.readString();
        this.serviceValue = source.readString();
        this.destinationOrgCode = source.readString();
        this.printStatus = source.readString();
        // orderSource is the 37th and final read, so the Parcel ends up positioned just after this
        // record.
        this.orderSource = source.readString();
    }

    /**
     * Called by CREATOR. It reads the same 37 strings as readFromParcel, in the same order, into a
     * fresh instance.
     */
    protected PostBackPackageInfo(Parcel in) {
        this.waybillNo = in.readString();
        this.sendName = in.readString();
        this.sendPhone = in.readString();
        this.sendProvinceName = in.readString();
        this.sendProvinceCode = in.readString();
        this.sendCityName = in.readString();
        this.sendCityCode = in.readString();
        this.sendAreaName = in.readString();
        this.sendAreaCode = in.readString();
        this.sendAddress = in.readString();
        this.receiveName = in.readString();
        this.receivePhone = in.readString();
        this.receiveProvinceName = in.readString();
        this.receiveProvinceCode = in.readString();
        this.receiveCityName = in.readString();
        this.receiveCityCode = in.readString();
        this.receiveAreaName = in.readString();
        this.receiveAreaCode = in.readString();
        this.receiveAddress = in.readString();
        this.sendOrgCode = in.readString();
        this.sendOrgName = in.readString();
        this.threeCode = in.readString();
        this.jibaoAddress = in.readString();
        this.billBusinessType = in.readString();
        this.stoCustomerCode = in.readString();
        this.stoCustomerName = in.readString();
        this.printOrgCode = in.readString();
        this.printOrgName = in.readString();
        this.originalSendName = in.readString();
        this.originalSendPhone = in.readString();
        this.originalSendFullAddr = in.readString();
        this.originalSendDetailAddr = in.readString();
        this.serviceType = in.readString();
        this.serviceValue = in.readString();
        this.destinationOrgCode = in.readString();
        this.printStatus = in.readString();
        this.orderSource = in.readString();

    }

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray to size arrays of this
     * type when a Parcel holds several of them.
     */
    public static final Parcelable.Creator<PostBackPackageInfo> CREATOR = new Parcelable.Creator<PostBackPackageInfo>() {
        @Override
        public PostBackPackageInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, the only path by which CREATOR fills
            // the fields.
            return new PostBackPackageInfo(source);
        }

        @Override
        public PostBackPackageInfo[] newArray(int size) {
            // Returns an array whose slots are all null, which the caller fills from
            // createFromParcel.
            return new PostBackPackageInfo[size];
        }
    };
}
