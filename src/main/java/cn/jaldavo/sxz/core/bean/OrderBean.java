/*
 * Holds one row of the pending-pickup order list as a flat set of mostly text fields, and passes
 * it between Android components through Parcel. writeToParcel and the Parcel constructor handle
 * the same fields in the same fixed sequence. The stream carries no field names, so each value is
 * found only by its position. CREATOR hands that constructor to the framework, and OrderLastRes
 * reads its list entries through it. The public constructor fills only level, currentDate and
 * count, and every other field stays null until a setter fills it. Getters and setters copy
 * nothing, so lists and strings are shared with callers.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description 待揽件订单
 */
public class OrderBean implements Parcelable {
    /**
     * Stored and parcelled as a plain int with no range check, so a value outside the kinds noted
     * here passes through unchanged.
     */
    private int level;//0顶部banner标签,1是日期修饰，2查询结果
    private String currentDate; //日期  type =1  排序需使用
    /**
     * Unlike most counts and numbers in this class, this one is an int rather than text. It is set
     * only by the public constructor, setCount or the parcel.
     */
    private int count;//数量
    private String orderId;//运单号 type=2  items  type=call out
    private String timeAlertMsg;//时间预警提示内容 type=2 可能为空
    private String timeAlertType;//时间预警种类
    private String timeAlertColor;//字体颜色
    private String timeAlertBgColor;//背景色
    private String senderName;//寄件人 type=2 items
    private String senderMobile;//寄件人电话 type=2 items （可能聚合账号）
    private String senderAddress;//寄件人地址 type=2 items
    private String receiverName;//收件人 type=2 items items（可能聚合账号）
    private String receiverCity;//收件人城市 type=2 items
    private String receiverDistrict;//收件人区县 type=2 items
    private String orderDate;//下单时间 type=2 items  type=call out
    private String fetchStartDate;//预约取件开始时间 type=2
    private String fetchEndDate;//预约取件结束日期 type=2
    private String payType;//付款方式 type=2 items
    /**
     * Weights, counts and codes here are kept as text exactly as received. Any arithmetic or
     * comparison needs the caller to parse them and to handle null or non-numeric values.
     */
    private String weight;//重量 type=2 items
    private String status;//状态 type=2 items
    /**
     * Marked for ordering, but it is stored as text. String order matches time order only if every
     * value uses the same fixed-width format.
     */
    private String systemTime; //当前时间 type=2  items 排序使用

    private String printCount;//标签打印次数 type=2 items
    private String productType;//商品种类 type=2 items
    private String orderSource;//单号来源 type=2 items
    private String printCode;//单报码 type=2
    private String billCode;//码单号 type=2
    private String takeOrderType;//接单方式 type=2 items
    private String volumeWeight;//体积重量 type=2 items
    private String printCodeCheck;//单报码 type=2  不显示扫描
    private String billCodeType;//码单号 type=2  不显示
    private String checkImageStatus;//查看图片 type=2 items
    private String collectionControl;//下单验货
    /**
     * A primitive boolean, so a row built with the public constructor starts unchecked, as false.
     */
    private boolean isCheck;
    /**
     * May be null, because neither constructor creates a list unless the parcel held one.
     */
    private List<OrderFilterSettingBean> tagList; //标签  排序
    /**
     * Held apart from tagList, and nothing in this class keeps the two in step.
     */
    private String tagString;
    /**
     * The code and description are separate strings, and nothing here derives one from the other.
     */
    private String dispAreaWorkStatusCode;
    private String dispAreaWorkStatusDescription;

    /**
     * These four fields are written and read last. Adding new fields at the end of both sequences
     * leaves the positions of existing values unchanged.
     */
    private String blNewDetail;
    private String boxOpenStatus;
    private String checkImageText;
    private String imageUrl;

    /**
     * Builds a row with only its kind, date and count. For example, new OrderBean(1, dateText, 3)
     * gives a row whose orderId and other text fields are null and whose isCheck is false.
     */
    public OrderBean(int level, String currentDate, int count) {
        this.level = level;
        this.currentDate = currentDate;
        this.count = count;
    }

    /**
     * Writes 41 values in a fixed order: 29 strings from orderId to collectionControl, then level,
     * the isCheck byte, currentDate, count and the typed tagList, then the last seven strings. Any
     * new field must be written here and read in OrderBean(Parcel) at the same position, or every
     * later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.timeAlertMsg);
        dest.writeString(this.timeAlertType);
        dest.writeString(this.timeAlertColor);
        dest.writeString(this.timeAlertBgColor);
        dest.writeString(this.senderName);
        dest.writeString(this.senderMobile);
        dest.writeString(this.senderAddress);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverCity);
        dest.writeString(this.receiverDistrict);
        dest.writeString(this.orderDate);
        dest.writeString(this.fetchStartDate);
        dest.writeString(this.fetchEndDate);
        dest.writeString(this.payType);
        dest.writeString(this.weight);
        dest.writeString(this.status);
        dest.writeString(this.systemTime);
        dest.writeString(this.printCount);
        dest.writeString(this.productType);
        dest.writeString(this.orderSource);
        dest.writeString(this.printCode);
        dest.writeString(this.billCode);
        dest.writeString(this.takeOrderType);
        dest.writeString(this.volumeWeight);
        dest.writeString(this.printCodeCheck);
        dest.writeString(this.billCodeType);
        dest.writeString(this.checkImageStatus);
        dest.writeString(this.collectionControl);
        dest.writeInt(this.level);
        // The flag is stored as a single byte, with true written as 1 and false as 0.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.currentDate);
        dest.writeInt(this.count);
        // writeTypedList records the size and then each element's own writeToParcel output. A null
        // list is written as a -1 marker so the reader can restore null.
        dest.writeTypedList(this.tagList);
        dest.writeString(this.tagString);
        dest.writeString(this.dispAreaWorkStatusCode);
        dest.writeString(this.dispAreaWorkStatusDescription);
        dest.writeString(this.blNewDetail);
        dest.writeString(this.boxOpenStatus);
        dest.writeString(this.checkImageText);
        dest.writeString(this.imageUrl);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Any mismatch in that
     * order shifts later values into the wrong fields.
     */
    protected OrderBean(Parcel in) {
        this.orderId = in.readString();
        this.timeAlertMsg = in.readString();
        this.timeAlertType = in.readString();
        this.timeAlertColor = in.readString();
        this.timeAlertBgColor = in.readString();
        this.senderName = in.readString();
        this.senderMobile = in.readString();
        this.senderAddress = in.readString();
        this.receiverName = in.readString();
        this.receiverCity = in.readString();
        this.receiverDistrict = in.readString();
        this.orderDate = in.readString();
        this.fetchStartDate = in.readString();
        this.fetchEndDate = in.readString();
        this.payType = in.readString();
        this.weight = in.readString();
        this.status = in.readString();
        this.systemTime = in.readString();
        this.printCount = in.readString();
        this.productType = in.readString();
        this.orderSource = in.readString();
        this.printCode = in.readString();
        this.billCode = in.readString();
        this.takeOrderType = in.readString();
        this.volumeWeight = in.readString();
        this.printCodeCheck = in.readString();
        this.billCodeType = in.readString();
        this.checkImageStatus = in.readString();
        this.collectionControl = in.readString();
        this.level = in.readInt();
        // Any non-zero byte counts as checked, which matches the 1 written for true.
        this.isCheck = in.readByte() != 0;
        this.currentDate = in.readString();
        this.count = in.readInt();
        // Rebuilds tagList through OrderFilterSettingBean.CREATOR as a new ArrayList, or as null
        // when the writer's list was null.
        this.tagList = in.createTypedArrayList(OrderFilterSettingBean.CREATOR);
        this.tagString = in.readString();
        this.dispAreaWorkStatusCode = in.readString();
        this.dispAreaWorkStatusDescription = in.readString();
        this.blNewDetail = in.readString();
        this.boxOpenStatus = in.readString();
        this.checkImageText = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * The framework looks this field up by name to rebuild OrderBean instances and arrays, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Returns an array of the requested size whose elements start as null.
            return new OrderBean[size];
        }
    };


    /**
     * The accessors below read and write fields directly, with no validation, copying or null
     * handling.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getTimeAlertBgColor() {
        return timeAlertBgColor;
    }

    public void setTimeAlertBgColor(String timeAlertBgColor) {
        this.timeAlertBgColor = timeAlertBgColor;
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

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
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

    public String getReceiverDistrict() {
        return receiverDistrict;
    }

    public void setReceiverDistrict(String receiverDistrict) {
        this.receiverDistrict = receiverDistrict;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getPrintCount() {
        return printCount;
    }

    public void setPrintCount(String printCount) {
        this.printCount = printCount;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getPrintCode() {
        return printCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getTakeOrderType() {
        return takeOrderType;
    }

    public void setTakeOrderType(String takeOrderType) {
        this.takeOrderType = takeOrderType;
    }

    public String getVolumeWeight() {
        return volumeWeight;
    }

    public void setVolumeWeight(String volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public String getPrintCodeCheck() {
        return printCodeCheck;
    }

    public void setPrintCodeCheck(String printCodeCheck) {
        this.printCodeCheck = printCodeCheck;
    }

    public String getBillCodeType() {
        return billCodeType;
    }

    public void setBillCodeType(String billCodeType) {
        this.billCodeType = billCodeType;
    }

    public String getCheckImageStatus() {
        return checkImageStatus;
    }

    public void setCheckImageStatus(String checkImageStatus) {
        this.checkImageStatus = checkImageStatus;
    }

    public String getCollectionControl() {
        return collectionControl;
    }

    public void setCollectionControl(String collectionControl) {
        this.collectionControl = collectionControl;
    }


    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Changes only this row's flag; nothing here updates count or any other row.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the list object the bean holds. Changes a caller makes to it are seen by this row
     * and are written on the next parcel.
     */
    public List<OrderFilterSettingBean> getTagList() {
        return tagList;
    }

    /**
     * Stores the caller's list itself, not a copy. Null is allowed and is parcelled as null.
     */
    public void setTagList(List<OrderFilterSettingBean> tagList) {
        this.tagList = tagList;
    }

    public String getTagString() {
        return tagString;
    }

    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

    public String getDispAreaWorkStatusCode() {
        return dispAreaWorkStatusCode;
    }

    public void setDispAreaWorkStatusCode(String dispAreaWorkStatusCode) {
        this.dispAreaWorkStatusCode = dispAreaWorkStatusCode;
    }

    public String getDispAreaWorkStatusDescription() {
        return dispAreaWorkStatusDescription;
    }

    public void setDispAreaWorkStatusDescription(String dispAreaWorkStatusDescription) {
        this.dispAreaWorkStatusDescription = dispAreaWorkStatusDescription;
    }

    public String getBlNewDetail() {
        return blNewDetail;
    }

    public void setBlNewDetail(String blNewDetail) {
        this.blNewDetail = blNewDetail;
    }

    public String getBoxOpenStatus() {
        return boxOpenStatus;
    }

    public void setBoxOpenStatus(String boxOpenStatus) {
        this.boxOpenStatus = boxOpenStatus;
    }

    public String getCheckImageText() {
        return checkImageText;
    }

    public void setCheckImageText(String checkImageText) {
        this.checkImageText = checkImageText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
