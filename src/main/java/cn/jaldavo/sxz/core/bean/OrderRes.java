/*
 * Carries one pickup order as a list row that a sectioned, multi-type adapter can show and that
 * can be passed between Android components as a Parcelable. Almost every field is a raw string
 * code or text filled through setters, and a few flags such as checked and showCheckBox hold list
 * selection state next to the order data. writeToParcel and the Parcel constructor must list the
 * same fields in the same order, and CREATOR rebuilds instances through that constructor. The
 * other two constructors pass their argument straight to SectionEntity, so one list can mix header
 * rows and order rows of this same class.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A single class serves as both header and order row: SectionEntity supplies the header handling,
 * and getItemType returns 0 for every instance.
 */
public class OrderRes extends SectionEntity implements MultiItemEntity, Parcelable {
    private String fetchStartDate;//取件开始时间
    private String fetchEndDate;//取件结束时间
    private String senderName;
    private String senderAddress;
    private String orderId;
    private String printCode;
    private String senderDistrict;
    private String senderMobile;
    private String senderProvince;
    private String orderDate;
    private String senderCity;
    private String senderTown;
    private String status;
    private String systemTime;
    /**
     * The code is kept as a String, so it must be compared with string values such as "1", never
     * with ints.
     */
    private String takeOrderStatus;// 0:全部  1:接单 2:修改  3:取消  4:改约
    private String cancelDate;// 少/已取消时间
    private String bindBillCodeDate;// 揽件时间
    private String billCode;// 揽件单号
    private String isAuth;// 0: 未认证  1: 认证过
    private String rewardPrice;// 悬赏金额
    /**
     * This is list UI state rather than order data. It is parceled as one byte, 1 for true and 0
     * for false.
     */
    private boolean checked;// 是否选中
    private String printCount; // 打印标签次数
    private String receiverName; // 收件人姓名
    private String receiverCity; // 收件人城市
    private String receiveMobile; // 收件人手机号
    private String tranFee;  // 运费
    /**
     * Stored as the raw string code, so "1" and "2" are text values here.
     */
    private String payType;  // 付款方式，1、发件人付，2、收件人付
    private String productType; // 产品类型  0 标准快件 ,1 定时达, 2 3小时达
    private String monthCustomerCode;// 月结账号
    private String paymentStatus; // 支付状态
    private String orderSource; // 订单来源
    /**
     * This is a UI flag like checked and travels through the parcel the same way, as one byte.
     */
    private boolean showCheckBox;//是否显示多选按钮
    /**
     * A boxed Double, so a missing weight can stay null. Both Double fields are written with
     * writeValue, which records the value's type and so also carries null through a parcel.
     */
    private Double weight; // 重量
    private Double volumeWeight; // 体积重

    /**
     * Together with traceStatus, collectionControl, imageUrl, checkImageStatus and checkImageText,
     * this field is neither written by writeToParcel nor read by the Parcel constructor. An
     * instance rebuilt through CREATOR therefore has all six set to null.
     */
    private String pricingWeight;//计费重量



    /**
     * 订单状态
     */
    private String dispAreaWorkStatusDescription;// 派件安排状态描述
    private String dispAreaWorkStatusCode;// 派件安排状态code
    /**
     * Held as a plain String, not as an enum value, so no check limits what is stored here.
     */
    private String orderType; // OrderStatusEnum
    /**
     * A primitive int, so an unset count reads as 0. It is the one field parceled with writeInt.
     */
    private int childOrderCount;
    /**
     * 约件新加三个字段
     */
    private String scheduleStatus;//	预约状态
    private String remindTag; // 提醒标签
    private String tagColor; // 标签颜色

    /**
     * Parceled as a byte right after tagColor, followed by payTag in the same way.
     */
    private boolean printTag; // 是否显示 "标签已打印" 字段
    private boolean payTag;

    /**
     * 派件时间字段
     */
    private String timeAlertMsg;// 提示语
    private String timeAlertType;// 警示语类型
    private String timeAlertColor;// 警示语字体颜色

    /**
     * 单号校验
     */
    private String printCodeCheck;

    private String takeOrderType;// 接单类型  0短信接单  1APP

    /**
     * 箱子
     */
    private String boxCode;
    /**
     * The box address parts are held separately from the sender address fields and are parceled as
     * a block in this declared order, after takeOrderType.
     */
    private String boxAddress;
    private String boxProvince;
    private String boxCity;
    private String boxArea;
    private String openCode;
    private String boxType;// 0.普通箱子 1.手机箱子
    /**
     * Status codes are three-character strings, so a comparison must keep the leading zeros, for
     * example "001" and not "1".
     */
    private String boxOpenStatus;// 000:开箱成功, 001:开箱失败，002：开箱过期
    private String billCodeType;
    private String payStatus;
//到付，寄付升级寄通付
    private String orderSourceType;
    private String insuranceFee;//保价费
    /**
     * This is the last value in the parcel format. Any new parceled field appended after it needs
     * a matching read after extendServiceTags in the Parcel constructor.
     */
    private String extendServiceTags;

    public String getPricingWeight() {
        return pricingWeight;
    }

    public void setPricingWeight(String pricingWeight) {
        this.pricingWeight = pricingWeight;
    }

    public String getExtendServiceTags() {
        return extendServiceTags;
    }

    public void setExtendServiceTags(String extendServiceTags) {
        this.extendServiceTags = extendServiceTags;
    }

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public String getOrderSourceType() {
        return orderSourceType;
    }

    public void setOrderSourceType(String orderSourceType) {
        this.orderSourceType = orderSourceType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * The getter sits above the traceStatus field declaration, which Java allows because member
     * order does not matter.
     */
    public String getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(String traceStatus) {
        this.traceStatus = traceStatus;
    }

    /**
     * The codes are two-digit strings, so "01" and "1" are different values. Like pricingWeight,
     * this field does not survive a parcel round trip.
     */
    private String traceStatus;//运单状态  00=资料上传中   01=待付款  02=未揽件  03=待重新打印电子面单  04=揽件失败  05=已揽件

    private String collectionControl;//收集控制传手机号

    public String getCollectionControl() {
        return collectionControl;
    }

    public void setCollectionControl(String collectionControl) {
        this.collectionControl = collectionControl;
    }

    private String imageUrl;// 取件时间规范图片字段

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The "0" and "1" flag is a String, so an unset value is null rather than "0".
     */
    private String checkImageStatus;// 取件时间规范图片校验，传入0为否，传1为是

    public String getCheckImageStatus() {
        return checkImageStatus;
    }

    public void setCheckImageStatus(String checkImageStatus) {
        this.checkImageStatus = checkImageStatus;
    }

    private String checkImageText;// 取件时间规范文案

    public String getCheckImageText() {
        return checkImageText;
    }

    public void setCheckImageText(String checkImageText) {
        this.checkImageText = checkImageText;
    }

    public String getBoxCode() {
        return boxCode;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public String getBoxAddress() {
        return boxAddress;
    }

    public void setBoxAddress(String boxAddress) {
        this.boxAddress = boxAddress;
    }

    public String getBoxProvince() {
        return boxProvince;
    }

    public void setBoxProvince(String boxProvince) {
        this.boxProvince = boxProvince;
    }

    public String getBoxCity() {
        return boxCity;
    }

    public void setBoxCity(String boxCity) {
        this.boxCity = boxCity;
    }

    public String getBoxArea() {
        return boxArea;
    }

    public void setBoxArea(String boxArea) {
        this.boxArea = boxArea;
    }

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public String getBoxType() {
        return boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public String getBoxOpenStatus() {
        return boxOpenStatus;
    }

    public void setBoxOpenStatus(String boxOpenStatus) {
        this.boxOpenStatus = boxOpenStatus;
    }

    public String getPrintCodeCheck() {
        return printCodeCheck;
    }

    public void setPrintCodeCheck(String printCodeCheck) {
        this.printCodeCheck = printCodeCheck;
    }

    public String getTakeOrderType() {
        return takeOrderType;
    }

    public void setTakeOrderType(String takeOrderType) {
        this.takeOrderType = takeOrderType;
    }

    public String getTimeAlertMsg() {
        return timeAlertMsg;
    }

    public void setTimeAlertMsg(String timeAlertMsg) {
        this.timeAlertMsg = timeAlertMsg;
    }

    public String getTimeAlertType() {
        return timeAlertType;
    }

    public void setTimeAlertType(String timeAlertType) {
        this.timeAlertType = timeAlertType;
    }

    public String getTimeAlertColor() {
        return timeAlertColor;
    }

    public void setTimeAlertColor(String timeAlertColor) {
        this.timeAlertColor = timeAlertColor;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getChildOrderCount() {
        return childOrderCount;
    }

    public void setChildOrderCount(int childOrderCount) {
        this.childOrderCount = childOrderCount;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getRemindTag() {
        return remindTag;
    }

    public void setRemindTag(String remindTag) {
        this.remindTag = remindTag;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public boolean isPrintTag() {
        return printTag;
    }

    public void setPrintTag(boolean printTag) {
        this.printTag = printTag;
    }

    public boolean isPayTag() {
        return payTag;
    }

    public void setPayTag(boolean payTag) {
        this.payTag = payTag;
    }

    public String getDispAreaWorkStatusDescription() {
        return dispAreaWorkStatusDescription;
    }

    public void setDispAreaWorkStatusDescription(String dispAreaWorkStatusDescription) {
        this.dispAreaWorkStatusDescription = dispAreaWorkStatusDescription;
    }

    public String getDispAreaWorkStatusCode() {
        return dispAreaWorkStatusCode;
    }

    public void setDispAreaWorkStatusCode(String dispAreaWorkStatusCode) {
        this.dispAreaWorkStatusCode = dispAreaWorkStatusCode;
    }

    /**
     * Returns the stored value after passing it through CommonUtils.checkIsNull, not the raw
     * field. What callers get for a null weight depends on that helper, while setWeight stores its
     * argument unchanged.
     */
    public Double getWeight() {
        return CommonUtils.checkIsNull(weight);
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    /**
     * Goes through the same CommonUtils.checkIsNull wrapping as getWeight, so both weight getters
     * treat a null field the same way.
     */
    public Double getVolumeWeight() {
        return CommonUtils.checkIsNull(volumeWeight);
    }

    public void setVolumeWeight(Double volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Unlike most setters here, it returns this so the call can be chained.
     */
    public OrderRes setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPrintCount() {
        return printCount;
    }

    public void setPrintCount(String printCount) {
        this.printCount = printCount;
    }

    public String getTranFee() {
        return tranFee;
    }

    public void setTranFee(String tranFee) {
        this.tranFee = tranFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMonthCustomerCode() {
        return monthCustomerCode;
    }

    public void setMonthCustomerCode(String monthCustomerCode) {
        this.monthCustomerCode = monthCustomerCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBindBillCodeDate() {
        return bindBillCodeDate;
    }

    public void setBindBillCodeDate(String bindBillCodeDate) {
        this.bindBillCodeDate = bindBillCodeDate;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    /**
     * Builds a section-header row by handing isHeader and header to SectionEntity. No order field
     * is set, so the strings and Doubles stay null, the booleans false and childOrderCount 0.
     */
    public OrderRes(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Passes t straight to the SectionEntity constructor. The order fields start empty in the same
     * way as in the header constructor.
     */
    public OrderRes(MultipleItemEntity t) {
        super(t);
    }

    public String getTakeOrderStatus() {
        return takeOrderStatus;
    }

    public void setTakeOrderStatus(String takeOrderStatus) {
        this.takeOrderStatus = takeOrderStatus;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getSenderTown() {
        return senderTown;
    }

    public void setSenderTown(String senderTown) {
        this.senderTown = senderTown;
    }

    public String getFetchStartDate() {
        return fetchStartDate;
    }

    public void setFetchStartDate(String fetchStartDate) {
        this.fetchStartDate = fetchStartDate;
    }

    public String getFetchEndDate() {
        return fetchEndDate;
    }

    public void setFetchEndDate(String fetchEndDate) {
        this.fetchEndDate = fetchEndDate;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public String getPrintCode() {
        return printCode;
    }

    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }

    public String getSenderDistrict() {
        return senderDistrict;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getSenderProvince() {
        return senderProvince;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The value is fixed at 0 for every instance, header or order, so a multi-type adapter sees
     * one type for all OrderRes rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getBillCodeType() {
        return billCodeType;
    }

    public void setBillCodeType(String billCodeType) {
        this.billCodeType = billCodeType;
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the fields declared in this class. The order of these calls is the format the
     * Parcel constructor reads back, so adding, removing or reordering a line needs the same
     * change there, or every later field reads the wrong data. Booleans go as one byte each, the
     * two Doubles through writeValue, childOrderCount through writeInt, and everything else
     * through writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fetchStartDate);
        dest.writeString(this.fetchEndDate);
        dest.writeString(this.senderName);
        dest.writeString(this.senderAddress);
        dest.writeString(this.orderId);
        dest.writeString(this.printCode);
        dest.writeString(this.senderDistrict);
        dest.writeString(this.senderMobile);
        dest.writeString(this.senderProvince);
        dest.writeString(this.orderDate);
        dest.writeString(this.senderCity);
        dest.writeString(this.senderTown);
        dest.writeString(this.status);
        dest.writeString(this.systemTime);
        dest.writeString(this.takeOrderStatus);
        dest.writeString(this.cancelDate);
        dest.writeString(this.bindBillCodeDate);
        dest.writeString(this.billCode);
        dest.writeString(this.isAuth);
        dest.writeString(this.rewardPrice);
        // true becomes 1 and false becomes 0. The constructor reads any nonzero byte back as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.printCount);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverCity);
        dest.writeString(this.receiveMobile);
        dest.writeString(this.tranFee);
        dest.writeString(this.payType);
        dest.writeString(this.productType);
        dest.writeString(this.monthCustomerCode);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.orderSource);
        dest.writeByte(this.showCheckBox ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type, so a null weight is written as null and read
        // back as null.
        dest.writeValue(this.weight);
        dest.writeValue(this.volumeWeight);
        dest.writeString(this.dispAreaWorkStatusDescription);
        dest.writeString(this.dispAreaWorkStatusCode);
        dest.writeString(this.orderType);
        // Written as a 4-byte int in the middle of the string run, so the matching readInt must
        // sit at the same position.
        dest.writeInt(this.childOrderCount);
        dest.writeString(this.scheduleStatus);
        dest.writeString(this.remindTag);
        dest.writeString(this.tagColor);
        dest.writeByte(this.printTag ? (byte) 1 : (byte) 0);
        // payTag directly follows printTag as a second byte. Swapping these two lines would swap
        // the two flags on the reading side.
        dest.writeByte(this.payTag ? (byte) 1 : (byte) 0);
        dest.writeString(this.timeAlertMsg);
        dest.writeString(this.timeAlertType);
        dest.writeString(this.timeAlertColor);
        dest.writeString(this.printCodeCheck);
        dest.writeString(this.takeOrderType);
        dest.writeString(this.boxCode);
        dest.writeString(this.boxAddress);
        dest.writeString(this.boxProvince);
        dest.writeString(this.boxCity);
        dest.writeString(this.boxArea);
        dest.writeString(this.openCode);
        dest.writeString(this.boxType);
        dest.writeString(this.boxOpenStatus);
        dest.writeString(this.billCodeType);
        dest.writeString(this.payStatus);
        dest.writeString(this.orderSourceType);
        dest.writeString(this.insuranceFee);
        // The final field written, matching the final read of extendServiceTags in the Parcel
        // constructor.
        dest.writeString(this.extendServiceTags);
    }

    /**
     * super(in) hands the parcel to SectionEntity before any field of this class is read. The
     * reads that follow mirror writeToParcel line for line.
     */
    protected OrderRes(Parcel in) {
        super(in);
        this.fetchStartDate = in.readString();
        this.fetchEndDate = in.readString();
        this.senderName = in.readString();
        this.senderAddress = in.readString();
        this.orderId = in.readString();
        this.printCode = in.readString();
        this.senderDistrict = in.readString();
        this.senderMobile = in.readString();
        this.senderProvince = in.readString();
        this.orderDate = in.readString();
        this.senderCity = in.readString();
        this.senderTown = in.readString();
        this.status = in.readString();
        this.systemTime = in.readString();
        this.takeOrderStatus = in.readString();
        this.cancelDate = in.readString();
        this.bindBillCodeDate = in.readString();
        this.billCode = in.readString();
        this.isAuth = in.readString();
        this.rewardPrice = in.readString();
        // Any nonzero byte becomes true, so the 1 written for a checked row restores checked.
        this.checked = in.readByte() != 0;
        this.printCount = in.readString();
        this.receiverName = in.readString();
        this.receiverCity = in.readString();
        this.receiveMobile = in.readString();
        this.tranFee = in.readString();
        this.payType = in.readString();
        this.productType = in.readString();
        this.monthCustomerCode = in.readString();
        this.paymentStatus = in.readString();
        this.orderSource = in.readString();
        // showCheckBox is read as the byte written right after orderSource, in the same position
        // as in writeToParcel.
        this.showCheckBox = in.readByte() != 0;
        // readValue returns the boxed Double written by writeValue, or null if null was written.
        // The cast fails if a different type sits at this position, which happens when the read
        // and write orders drift apart.
        this.weight = (Double) in.readValue(Double.class.getClassLoader());
        this.volumeWeight = (Double) in.readValue(Double.class.getClassLoader());
        this.dispAreaWorkStatusDescription = in.readString();
        this.dispAreaWorkStatusCode = in.readString();
        this.orderType = in.readString();
        // Reads the 4-byte int written for childOrderCount. A missing or extra read here would
        // shift every string read after it.
        this.childOrderCount = in.readInt();
        this.scheduleStatus = in.readString();
        this.remindTag = in.readString();
        this.tagColor = in.readString();
        this.printTag = in.readByte() != 0;
        // Read in the same order as written, printTag first and then payTag.
        this.payTag = in.readByte() != 0;
        this.timeAlertMsg = in.readString();
        this.timeAlertType = in.readString();
        this.timeAlertColor = in.readString();
        this.printCodeCheck = in.readString();
        this.takeOrderType = in.readString();
        this.boxCode = in.readString();
        this.boxAddress = in.readString();
        this.boxProvince = in.readString();
        this.boxCity = in.readString();
        this.boxArea = in.readString();
        this.openCode = in.readString();
        this.boxType = in.readString();
        this.boxOpenStatus = in.readString();
        this.billCodeType = in.readString();
        this.payStatus = in.readString();
        this.orderSourceType = in.readString();
        this.insuranceFee = in.readString();
        // This last read must stay paired with the last write in writeToParcel.
        this.extendServiceTags = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild rows from a parcel. newArray only
     * allocates, so every slot starts null.
     */
    public static final Creator<OrderRes> CREATOR = new Creator<OrderRes>() {
        @Override
        public OrderRes createFromParcel(Parcel source) {
            return new OrderRes(source);
        }

        @Override
        public OrderRes[] newArray(int size) {
            return new OrderRes[size];
        }
    };
}
