/*
 * Carries a send-order request: sender name, phones, postcode and address, with province, city,
 * area and town each stored as a name and code pair. It also holds the pickup time window, three
 * Double amounts, pickup method, remark, site, receiver, employee, order source, customer number,
 * real-name info and a nested extension object, and moves all of it across Android Parcels.
 * writeToParcel fixes a field order that differs from declaration order. readFromParcel and the
 * Parcel constructor both read back in exactly that order, so all three must change together.
 * CREATOR rebuilds instances through the protected constructor.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 寄件发单
 */
public class ReqSendOrdersBean implements Parcelable {
    // 寄件人姓名
    private String senderName;

    // 寄件人地址,（小区 & 门牌）
    private String senderAddress;

    // 寄件人邮编
    private String senderPostcode;

    // 寄件人移动电话
    private String senderMobile;

    // 寄件人固话
    private String senderPhone;

    // 寄件人省份（中文）
    private String senderProv;

    // 寄件人省份（code）
    private String senderProvCode;

    // 寄件人城市（中文）
    private String senderCity;

    // 寄件人城市（code）
    private String senderCityCode;

    // 寄件人县/区（中文）
    private String senderArea;

    // 寄件人县/区（code）
    private String senderAreaCode;

    // 寄件人乡镇（中文）
    private String senderTown;

    // 寄件人乡镇（code）
    private String senderTownCode;

    // 上门揽件时间 - 开始
    private String fetchBeginTime;

    // 上门揽件时间 - 结束
    private String fetchEndTime;

    // 保价金额
    private Double storePrice;

    // 预估金额
    private Double estimatePrice;

    // 揽件方式
    private String postWay;

    // 客户留言信息
    private String remark;

    // 上门揽件的站点
    private String siteCode;
    /**
     * In the parcel siteName follows siteCode and comes before rewardPrice, the same place it has
     * in declaration order.
     */
    private String siteName;

    // 承诺赔付金额
    private Double rewardPrice;

    // 收件人姓名
    private String receiver;

    //订单来源
    private String orderSource;

    //客户号
    private String customerNo;

    //姓名和身份证号信息 【收件人】
    private String realNameId;

    //扩展字段
    private CreateOrderExtendBean extendField;

    //配送员
    private String  empCode;
    /**
     * empCode and empName are parcelled between rewardPrice and receiver, so their parcel position
     * differs from where they are declared.
     */
    private String  empName;

    /**
     * The extension object is parcelled with writeParcelable, so a null written here comes back as
     * null from both read paths.
     */
    public CreateOrderExtendBean getExtendField() {
        return extendField;
    }

    public void setExtendField(CreateOrderExtendBean extendField) {
        this.extendField = extendField;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderPostcode() {
        return senderPostcode;
    }

    public void setSenderPostcode(String senderPostcode) {
        this.senderPostcode = senderPostcode;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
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

    public String getSenderTown() {
        return senderTown;
    }

    public void setSenderTown(String senderTown) {
        this.senderTown = senderTown;
    }

    public String getSenderTownCode() {
        return senderTownCode;
    }

    public void setSenderTownCode(String senderTownCode) {
        this.senderTownCode = senderTownCode;
    }

    /**
     * The pickup window bounds are plain strings; nothing in this class checks their format or
     * that the begin time precedes the end time.
     */
    public String getFetchBeginTime() {
        return fetchBeginTime;
    }

    public void setFetchBeginTime(String fetchBeginTime) {
        this.fetchBeginTime = fetchBeginTime;
    }

    public String getFetchEndTime() {
        return fetchEndTime;
    }

    public void setFetchEndTime(String fetchEndTime) {
        this.fetchEndTime = fetchEndTime;
    }

    /**
     * Boxed Double, so null can mean unset; the parcel methods use writeValue and readValue for
     * all three amounts so that null survives a round trip.
     */
    public Double getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(Double storePrice) {
        this.storePrice = storePrice;
    }

    public Double getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(Double estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public String getPostWay() {
        return postWay;
    }

    public void setPostWay(String postWay) {
        this.postWay = postWay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public Double getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(Double rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Returns 0, flagging no special contents such as file descriptors in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 29 values: strings with writeString, the three Doubles with writeValue, and
     * extendField last with writeParcelable, passing flags through. The read paths below consume
     * the same 29 values in the same order, so adding or moving a write without matching reads
     * shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.senderName);
        dest.writeString(this.senderAddress);
        dest.writeString(this.senderPostcode);
        dest.writeString(this.senderMobile);
        dest.writeString(this.senderPhone);
        dest.writeString(this.senderProv);
        dest.writeString(this.senderProvCode);
        dest.writeString(this.senderCity);
        dest.writeString(this.senderCityCode);
        dest.writeString(this.senderArea);
        dest.writeString(this.senderAreaCode);
        dest.writeString(this.senderTown);
        dest.writeString(this.senderTownCode);
        dest.writeString(this.fetchBeginTime);
        dest.writeString(this.fetchEndTime);
        // writeValue rather than writeDouble, because writeDouble takes a primitive and unboxing a
        // null storePrice would throw NullPointerException.
        dest.writeValue(this.storePrice);
        dest.writeValue(this.estimatePrice);
        dest.writeString(this.postWay);
        dest.writeString(this.remark);
        dest.writeString(this.siteCode);
        dest.writeString(this.siteName);
        dest.writeValue(this.rewardPrice);
        // Matching reads sit at the same spot in readFromParcel and the constructor; moving these
        // two writes without moving those reads would put empCode into receiver and so on down the
        // line.
        dest.writeString(this.empCode);
        dest.writeString(this.empName);
        dest.writeString(this.receiver);
        dest.writeString(this.orderSource);
        dest.writeString(this.customerNo);
        dest.writeString(this.realNameId);
        // Written last, so readParcelable is the final call in both read paths; it needs
        // CreateOrderExtendBean's class loader to locate that type's CREATOR.
        dest.writeParcelable(this.extendField, flags);
    }

    /**
     * Refills an existing instance from a parcel with the same sequence as the constructor,
     * overwriting every field, including with null where null was written. It must be kept
     * identical to the constructor's reads, or the two paths will decode the same parcel
     * differently.
     */
    public void readFromParcel(Parcel source) {
        this.senderName = source.readString();
        this.senderAddress = source.readString();
        this.senderPostcode = source.readString();
        this.senderMobile = source.readString();
        this.senderPhone = source.readString();
        this.senderProv = source.readString();
        this.senderProvCode = source.readString();
        this.senderCity = source.readString();
        this.senderCityCode = source.readString();
        this.senderArea = source.readString();
        this.senderAreaCode = source.readString();
        this.senderTown = source.readString();
        this.senderTownCode = source.readString();
        this.fetchBeginTime = source.readString();
        this.fetchEndTime = source.readString();
        // readValue returns Object, hence the cast; a null written by writeValue reads back as
        // null, so an unset amount does not turn into 0.0.
        this.storePrice = (Double) source.readValue(Double.class.getClassLoader());
        this.estimatePrice = (Double) source.readValue(Double.class.getClassLoader());
        this.postWay = source.readString();
        this.remark = source.readString();
        this.siteCode = source.readString();
        this.siteName = source.readString();
        this.rewardPrice = (Double) source.readValue(Double.class.getClassLoader());
        this.empCode = source.readString();
        this.empName = source.readString();
        this.receiver = source.readString();
        this.orderSource = source.readString();
        this.customerNo = source.readString();
        this.realNameId = source.readString();
        this.extendField = source.readParcelable(CreateOrderExtendBean.class.getClassLoader());
    }

    /**
     * Leaves every field null; instances built this way are filled through the setters before use.
     */
    public ReqSendOrdersBean() {
    }

    /**
     * Used by CREATOR; its reads mirror readFromParcel line for line and the write order in
     * writeToParcel.
     */
    protected ReqSendOrdersBean(Parcel in) {
        this.senderName = in.readString();
        this.senderAddress = in.readString();
        this.senderPostcode = in.readString();
        this.senderMobile = in.readString();
        this.senderPhone = in.readString();
        this.senderProv = in.readString();
        this.senderProvCode = in.readString();
        this.senderCity = in.readString();
        this.senderCityCode = in.readString();
        this.senderArea = in.readString();
        this.senderAreaCode = in.readString();
        this.senderTown = in.readString();
        this.senderTownCode = in.readString();
        this.fetchBeginTime = in.readString();
        this.fetchEndTime = in.readString();
        this.storePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.estimatePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.postWay = in.readString();
        this.remark = in.readString();
        this.siteCode = in.readString();
        this.siteName = in.readString();
        this.rewardPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.empCode = in.readString();
        this.empName = in.readString();
        this.receiver = in.readString();
        this.orderSource = in.readString();
        this.customerNo = in.readString();
        this.realNameId = in.readString();
        this.extendField = in.readParcelable(CreateOrderExtendBean.class.getClassLoader());
    }

    /**
     * Android locates this static final field named CREATOR to unmarshal the class; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<ReqSendOrdersBean> CREATOR = new Creator<ReqSendOrdersBean>() {
        @Override
        public ReqSendOrdersBean createFromParcel(Parcel source) {
            return new ReqSendOrdersBean(source);
        }

        @Override
        public ReqSendOrdersBean[] newArray(int size) {
            return new ReqSendOrdersBean[size];
        }
    };
}
