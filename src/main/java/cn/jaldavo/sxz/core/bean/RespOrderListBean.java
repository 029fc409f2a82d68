/*
 * Describes one entry of an order list as strings, plus a local isChecked flag, and passes it
 * between Android components as a Parcelable. An entry holds sender and receiver details, order
 * and pickup dates, location, status, payment and fee values. Instances are filled through setters
 * after the no-argument constructor, or rebuilt by the CREATOR through the Parcel constructor.
 * writeToParcel and that constructor share one fixed sequence of thirty-eight strings and one
 * byte, and a Parcel is read purely by position, so both must change together. No value is parsed
 * or checked: dates, coordinates, distance and fees stay as the text they were given, null
 * included.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RespOrderListBean implements Parcelable {

    private String fetchStartDate;
    private String senderAddress;
    private String cancelDate;
    /**
     * distance, latitude and longitude are kept as strings, so any arithmetic or map use needs
     * parsing by the caller, which must handle null and non-numeric text.
     */
    private String distance;
    private String orderId;
    private String openId;
    private String takeOrderDate;
    private String latitude;
    private String monthCustomerCode;
    private String remark;
    private String receiverCity;
    /**
     * systemTime, like the date fields around it, is carried as unparsed text, with no format or
     * time zone enforced here.
     */
    private String systemTime;
    private String fetchEndDate;
    private String senderName;
    private String isAuth;
    private String payType;
    private String cancelReason;
    private String paymentStatus;
    /**
     * receiveMobile and receivePhone, like senderMobile and sendPhone, are separate fields, each
     * parceled in its own slot, so setting one does not fill the other.
     */
    private String receiveMobile;
    private String longitude;
    /**
     * rewardPrice, tranFee and realFee are independent strings; nothing here derives one from
     * another or checks that they are numeric.
     */
    private String rewardPrice;
    private String receivePhone;
    private String customerMessage;
    private String bindBillCodeDate;
    private String printCode;
    private String receiverName;
    private String senderDistrict;
    private String senderMobile;
    private String weight;
    private String senderProvince;
    private String billCode;
    private String senderCity;
    private String sendPhone;
    /**
     * takeOrderStatus, status and paymentStatus are three separate strings, and this class defines
     * no allowed values for any of them.
     */
    private String takeOrderStatus;
    private String orderDate;
    private String status;
    private String tranFee;
    private String realFee;
    /**
     * The only field that is not a String. It starts as false, so a bean built by the no-argument
     * constructor begins unchecked, and it is parceled as one byte.
     */
    private boolean isChecked = false;


    /**
     * Leaves every String field null and isChecked false until setters run.
     */
    public RespOrderListBean() {
    }

    public String getFetchStartDate() {
        return fetchStartDate;
    }

    public void setFetchStartDate(String fetchStartDate) {
        this.fetchStartDate = fetchStartDate;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    /**
     * realFee's accessors sit among the sender accessors, but its parcel slot is the very last
     * one, after the isChecked byte.
     */
    public String getRealFee() {
        return realFee;
    }

    public void setRealFee(String realFee) {
        this.realFee = realFee;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTakeOrderDate() {
        return takeOrderDate;
    }

    public void setTakeOrderDate(String takeOrderDate) {
        this.takeOrderDate = takeOrderDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMonthCustomerCode() {
        return monthCustomerCode;
    }

    public void setMonthCustomerCode(String monthCustomerCode) {
        this.monthCustomerCode = monthCustomerCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getFetchEndDate() {
        return fetchEndDate;
    }

    public void setFetchEndDate(String fetchEndDate) {
        this.fetchEndDate = fetchEndDate;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getCustomerMessage() {
        return customerMessage;
    }

    public void setCustomerMessage(String customerMessage) {
        this.customerMessage = customerMessage;
    }

    public String getBindBillCodeDate() {
        return bindBillCodeDate;
    }

    public void setBindBillCodeDate(String bindBillCodeDate) {
        this.bindBillCodeDate = bindBillCodeDate;
    }

    public String getPrintCode() {
        return printCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSenderDistrict() {
        return senderDistrict;
    }

    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSenderProvince() {
        return senderProvince;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getTakeOrderStatus() {
        return takeOrderStatus;
    }

    public void setTakeOrderStatus(String takeOrderStatus) {
        this.takeOrderStatus = takeOrderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTranFee() {
        return tranFee;
    }
    /**
     * Reports the selection flag; as a primitive it can never be null, unlike every other field
     * here.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The bare name isChecked refers to the field because the parameter is named checked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setTranFee(String tranFee) {
        this.tranFee = tranFee;
    }


    /**
     * Writes thirty-seven strings from fetchStartDate to tranFee, then isChecked as a byte, then
     * realFee. This sequence differs from the field declaration order; it only has to match the
     * Parcel constructor exactly. For example, moving writeByte after realFee without moving
     * readByte would make the constructor assign wrong values to both isChecked and realFee.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fetchStartDate);
        dest.writeString(this.senderAddress);
        dest.writeString(this.cancelDate);
        dest.writeString(this.distance);
        dest.writeString(this.orderId);
        dest.writeString(this.openId);
        dest.writeString(this.takeOrderDate);
        dest.writeString(this.latitude);
        dest.writeString(this.monthCustomerCode);
        dest.writeString(this.remark);
        dest.writeString(this.receiverCity);
        dest.writeString(this.systemTime);
        dest.writeString(this.fetchEndDate);
        dest.writeString(this.senderName);
        dest.writeString(this.isAuth);
        dest.writeString(this.payType);
        dest.writeString(this.cancelReason);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.receiveMobile);
        dest.writeString(this.longitude);
        dest.writeString(this.rewardPrice);
        dest.writeString(this.receivePhone);
        dest.writeString(this.customerMessage);
        dest.writeString(this.bindBillCodeDate);
        dest.writeString(this.printCode);
        dest.writeString(this.receiverName);
        dest.writeString(this.senderDistrict);
        dest.writeString(this.senderMobile);
        dest.writeString(this.weight);
        dest.writeString(this.senderProvince);
        dest.writeString(this.billCode);
        dest.writeString(this.senderCity);
        dest.writeString(this.sendPhone);
        dest.writeString(this.takeOrderStatus);
        dest.writeString(this.orderDate);
        dest.writeString(this.status);
        dest.writeString(this.tranFee);
        // The flag is encoded as a byte: true becomes 1 and false becomes 0, and the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        // realFee comes after the byte, so the Parcel constructor must read it after readByte.
        dest.writeString(this.realFee);
    }

    /**
     * Reached through the CREATOR. It consumes values in exactly writeToParcel's order: strings
     * first, then the byte, then realFee. Nulls are restored as nulls.
     */
    protected RespOrderListBean(Parcel in) {
        this.fetchStartDate = in.readString();
        this.senderAddress = in.readString();
        this.cancelDate = in.readString();
        this.distance = in.readString();
        this.orderId = in.readString();
        this.openId = in.readString();
        this.takeOrderDate = in.readString();
        this.latitude = in.readString();
        this.monthCustomerCode = in.readString();
        this.remark = in.readString();
        this.receiverCity = in.readString();
        this.systemTime = in.readString();
        this.fetchEndDate = in.readString();
        this.senderName = in.readString();
        this.isAuth = in.readString();
        this.payType = in.readString();
        this.cancelReason = in.readString();
        this.paymentStatus = in.readString();
        this.receiveMobile = in.readString();
        this.longitude = in.readString();
        this.rewardPrice = in.readString();
        this.receivePhone = in.readString();
        this.customerMessage = in.readString();
        this.bindBillCodeDate = in.readString();
        this.printCode = in.readString();
        this.receiverName = in.readString();
        this.senderDistrict = in.readString();
        this.senderMobile = in.readString();
        this.weight = in.readString();
        this.senderProvince = in.readString();
        this.billCode = in.readString();
        this.senderCity = in.readString();
        this.sendPhone = in.readString();
        this.takeOrderStatus = in.readString();
        this.orderDate = in.readString();
        this.status = in.readString();
        this.tranFee = in.readString();
        // Any nonzero byte restores true. writeToParcel only writes 1 or 0, so a checked bean
        // comes back checked and an unchecked one comes back unchecked.
        this.isChecked = in.readByte() != 0;
        // This is the last value in the parcel; a field added to the class needs matching write
        // and read lines at the same position on both sides.
        this.realFee = in.readString();
    }

    /**
     * The framework finds this factory under the exact name CREATOR when unmarshalling; removing
     * or renaming it breaks rebuilding this class from a Parcel.
     */
    public static final Creator<RespOrderListBean> CREATOR = new Creator<RespOrderListBean>() {
        @Override
        public RespOrderListBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the values in writeToParcel's
            // order.
            return new RespOrderListBean(source);
        }

        @Override
        public RespOrderListBean[] newArray(int size) {
            // Allocates an array of the requested size whose elements stay null until the
            // framework fills them.
            return new RespOrderListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals no file descriptors in the parceled data, which holds since only strings
        // and a byte are written.
        return 0;
    }
}
