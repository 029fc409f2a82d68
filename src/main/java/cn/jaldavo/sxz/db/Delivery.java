/*
 * Carries one delivery record as a flat bean with getters and setters, and moves it between
 * components either as a Parcelable or by Java serialization. The 35-argument constructor fills
 * only the first group of fields; the display fields after it keep the Java defaults of null, 0 or
 * false until set. writeToParcel and the Parcel constructor must handle every field in the same
 * order with matching methods, since Parcel data carries no field names. Parcelable nested beans
 * travel as typed lists, Serializable-only ones as a copied ArrayList.
 */
package cn.jaldavo.sxz.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 派件记录：派件列表接口返回的快件。前 35 个字段存于表 TABLE_HOME_DELIVERY（见 DeliveryDao），
 * 其余为列表展示用的标签、状态等，不入库。
 */
public class Delivery implements Parcelable, Serializable {

    /**
     * First of the 35 constructor fields; their declaration order is the order of both the
     * constructor arguments and the parcel.
     */
    private String orderId;
    private String waybillNo;
    private String scanTime;
    private String goodsTypeCode;
    private String senderName;
    private String senderAddress;
    private String senderMobile;
    private String senderProv;
    private String senderCity;
    private String senderArea;
    private String senderTown;
    private String receiverName;
    private String receiverAddress;
    private String receiverMobile;
    private String receiverProv;
    private String receiverCity;
    private String receiverArea;
    private String receiverTown;
    private String payMode;
    private String remark;
    private String postWay;
    /**
     * Boxed Double so an absent price stays null; the parcel code keeps that null by using
     * writeValue and readValue rather than writeDouble.
     */
    private Double realPrice;
    private String isPayForGoods;
    private String typeName;
    private String storePrice;
    /**
     * Boxed like realPrice, so null survives a parcel round trip.
     */
    private Double payForGoodsPrice;
    private String scanType;
    private String sendGuideType;
    private String slotPosition;
    private String successFlag;
    private String recieverSignoff;
    private String storeName;
    private String storeAddress;
    private String storePhone;
    /**
     * Last constructor field; everything below is filled only through setters, a parcel or
     * deserialization.
     */
    private String latestDeliveryTime;

    /**
     * First field after the constructor group in both the writer and the Parcel constructor.
     */
    private String callStatus;
    /**
     * Primitive int, so 0 when never set; this and the next two are parcelled with writeInt.
     */
    private int callTypeDL;
    private int callTypeDX;
    private int callTypeYH;
    private String cloudCallStatus;
    /**
     * Its element type is Serializable only, so the list crosses the parcel through
     * writeSerializable.
     */
    private List<CustomerTagListBean> customerTagList;
    /**
     * ServiceTagVoListBean is Parcelable, so this list and the next two use writeTypedList and
     * ServiceTagVoListBean.CREATOR.
     */
    private List<ServiceTagVoListBean> customerTagVoList;
    private List<ServiceTagVoListBean> orderTagVoList;
    private List<ServiceTagVoListBean> serviceTagVoList;
    /**
     * Plain string lists travel with writeStringList and come back as an ArrayList, or null, from
     * createStringArrayList.
     */
    private List<String> displaySpecialButtons;
    private String fourSortationCode;
    private String goodsType;
    private List<String> hiddenButtons;
    /**
     * Serializable-only list, written through writeSerializable like customerTagList and
     * tagContents.
     */
    private List<IssueParcelInfoListBean> issueParcelInfo;
    private String issueShowText;
    private String partnerName;
    /**
     * Its getter is getPutStation rather than isPutStation; parcelled as one byte.
     */
    private boolean putStation;
    private List<String> serviceTypeList;
    private String signInType;
    private String signShowText;
    private String smsStatus;
    private String stationAddress;
    private String stationName;
    private String statusDetail;
    /**
     * Same type as the outer record, so each child is parcelled recursively through
     * Delivery.CREATOR.
     */
    private List<Delivery> subRecords;
    /**
     * Each TagContentsBean holds further Delivery lists, all written by Java serialization inside
     * this record's parcel.
     */
    private List<TagContentsBean> tagContents;
    private List<String> tagList;
    private String tailMoneyPayStatus;
    private String volume;
    private String waybillStatus;
    private String weight;
    /**
     * This and the four flags below are written last, one byte each, 1 for true and 0 for false.
     */
    private boolean checkAutoTick;
    private boolean checked;
    private boolean expand;
    private boolean retainedSmsAutoTick;
    private boolean warnBorder;

    /**
     * Leaves every field at its default, for code that fills the record through setters or by
     * reflection.
     */
    public Delivery() {
    }

    /**
     * Takes the 35 constructor fields in declaration order; most are Strings, so swapping two
     * arguments still compiles but puts data in the wrong fields.
     */
    public Delivery(String orderId, String waybillNo, String scanTime, String goodsTypeCode, String senderName, String senderAddress, String senderMobile, String senderProv, String senderCity, String senderArea, String senderTown, String receiverName, String receiverAddress, String receiverMobile, String receiverProv, String receiverCity, String receiverArea, String receiverTown, String payMode, String remark, String postWay, Double realPrice, String isPayForGoods, String typeName, String storePrice, Double payForGoodsPrice, String scanType, String sendGuideType, String slotPosition, String successFlag, String recieverSignoff, String storeName, String storeAddress, String storePhone, String latestDeliveryTime) {
        this.orderId = orderId;
        this.waybillNo = waybillNo;
        this.scanTime = scanTime;
        this.goodsTypeCode = goodsTypeCode;
        this.senderName = senderName;
        this.senderAddress = senderAddress;
        this.senderMobile = senderMobile;
        this.senderProv = senderProv;
        this.senderCity = senderCity;
        this.senderArea = senderArea;
        this.senderTown = senderTown;
        this.receiverName = receiverName;
        this.receiverAddress = receiverAddress;
        this.receiverMobile = receiverMobile;
        this.receiverProv = receiverProv;
        this.receiverCity = receiverCity;
        this.receiverArea = receiverArea;
        this.receiverTown = receiverTown;
        this.payMode = payMode;
        this.remark = remark;
        this.postWay = postWay;
        this.realPrice = realPrice;
        this.isPayForGoods = isPayForGoods;
        this.typeName = typeName;
        this.storePrice = storePrice;
        this.payForGoodsPrice = payForGoodsPrice;
        this.scanType = scanType;
        this.sendGuideType = sendGuideType;
        this.slotPosition = slotPosition;
        this.successFlag = successFlag;
        this.recieverSignoff = recieverSignoff;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.storePhone = storePhone;
        this.latestDeliveryTime = latestDeliveryTime;
    }

    /**
     * Returns the stored value as it is; null when neither a constructor nor the setter supplied
     * one.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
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

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderProv() {
        return senderProv;
    }

    public void setSenderProv(String senderProv) {
        this.senderProv = senderProv;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderArea() {
        return senderArea;
    }

    public void setSenderArea(String senderArea) {
        this.senderArea = senderArea;
    }

    public String getSenderTown() {
        return senderTown;
    }

    public void setSenderTown(String senderTown) {
        this.senderTown = senderTown;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverProv() {
        return receiverProv;
    }

    public void setReceiverProv(String receiverProv) {
        this.receiverProv = receiverProv;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverArea() {
        return receiverArea;
    }

    public void setReceiverArea(String receiverArea) {
        this.receiverArea = receiverArea;
    }

    public String getReceiverTown() {
        return receiverTown;
    }

    public void setReceiverTown(String receiverTown) {
        this.receiverTown = receiverTown;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPostWay() {
        return postWay;
    }

    public void setPostWay(String postWay) {
        this.postWay = postWay;
    }

    /**
     * May return null; unboxing it into a double would then throw NullPointerException.
     */
    public Double getRealPrice() {
        return realPrice;
    }

    /**
     * null is accepted and survives parcelling.
     */
    public void setRealPrice(Double realPrice) {
        this.realPrice = realPrice;
    }

    public String getIsPayForGoods() {
        return isPayForGoods;
    }

    public void setIsPayForGoods(String isPayForGoods) {
        this.isPayForGoods = isPayForGoods;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(String storePrice) {
        this.storePrice = storePrice;
    }

    public Double getPayForGoodsPrice() {
        return payForGoodsPrice;
    }

    public void setPayForGoodsPrice(Double payForGoodsPrice) {
        this.payForGoodsPrice = payForGoodsPrice;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getSendGuideType() {
        return sendGuideType;
    }

    public void setSendGuideType(String sendGuideType) {
        this.sendGuideType = sendGuideType;
    }

    public String getSlotPosition() {
        return slotPosition;
    }

    public void setSlotPosition(String slotPosition) {
        this.slotPosition = slotPosition;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getRecieverSignoff() {
        return recieverSignoff;
    }

    public void setRecieverSignoff(String recieverSignoff) {
        this.recieverSignoff = recieverSignoff;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getLatestDeliveryTime() {
        return latestDeliveryTime;
    }

    public void setLatestDeliveryTime(String latestDeliveryTime) {
        this.latestDeliveryTime = latestDeliveryTime;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public int getCallTypeDL() {
        return callTypeDL;
    }

    public void setCallTypeDL(int callTypeDL) {
        this.callTypeDL = callTypeDL;
    }

    public int getCallTypeDX() {
        return callTypeDX;
    }

    public void setCallTypeDX(int callTypeDX) {
        this.callTypeDX = callTypeDX;
    }

    public int getCallTypeYH() {
        return callTypeYH;
    }

    public void setCallTypeYH(int callTypeYH) {
        this.callTypeYH = callTypeYH;
    }

    public String getCloudCallStatus() {
        return cloudCallStatus;
    }

    public void setCloudCallStatus(String cloudCallStatus) {
        this.cloudCallStatus = cloudCallStatus;
    }

    /**
     * Returns the held list itself, so changes made by the caller change this record.
     */
    public List<CustomerTagListBean> getCustomerTagList() {
        return customerTagList;
    }

    public void setCustomerTagList(List<CustomerTagListBean> customerTagList) {
        this.customerTagList = customerTagList;
    }

    public List<ServiceTagVoListBean> getCustomerTagVoList() {
        return customerTagVoList;
    }

    public void setCustomerTagVoList(List<ServiceTagVoListBean> customerTagVoList) {
        this.customerTagVoList = customerTagVoList;
    }

    public List<ServiceTagVoListBean> getOrderTagVoList() {
        return orderTagVoList;
    }

    public void setOrderTagVoList(List<ServiceTagVoListBean> orderTagVoList) {
        this.orderTagVoList = orderTagVoList;
    }

    public List<ServiceTagVoListBean> getServiceTagVoList() {
        return serviceTagVoList;
    }

    public void setServiceTagVoList(List<ServiceTagVoListBean> serviceTagVoList) {
        this.serviceTagVoList = serviceTagVoList;
    }

    public List<String> getDisplaySpecialButtons() {
        return displaySpecialButtons;
    }

    public void setDisplaySpecialButtons(List<String> displaySpecialButtons) {
        this.displaySpecialButtons = displaySpecialButtons;
    }

    public String getFourSortationCode() {
        return fourSortationCode;
    }

    public void setFourSortationCode(String fourSortationCode) {
        this.fourSortationCode = fourSortationCode;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public List<String> getHiddenButtons() {
        return hiddenButtons;
    }

    public void setHiddenButtons(List<String> hiddenButtons) {
        this.hiddenButtons = hiddenButtons;
    }

    public List<IssueParcelInfoListBean> getIssueParcelInfo() {
        return issueParcelInfo;
    }

    public void setIssueParcelInfo(List<IssueParcelInfoListBean> issueParcelInfo) {
        this.issueParcelInfo = issueParcelInfo;
    }

    public String getIssueShowText() {
        return issueShowText;
    }

    public void setIssueShowText(String issueShowText) {
        this.issueShowText = issueShowText;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public boolean getPutStation() {
        return putStation;
    }

    public void setPutStation(boolean putStation) {
        this.putStation = putStation;
    }

    public List<String> getServiceTypeList() {
        return serviceTypeList;
    }

    public void setServiceTypeList(List<String> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    public String getSignInType() {
        return signInType;
    }

    public void setSignInType(String signInType) {
        this.signInType = signInType;
    }

    public String getSignShowText() {
        return signShowText;
    }

    public void setSignShowText(String signShowText) {
        this.signShowText = signShowText;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    /**
     * Null unless set or read from a parcel; a null list written by writeTypedList reads back as
     * null.
     */
    public List<Delivery> getSubRecords() {
        return subRecords;
    }

    /**
     * Stores the given list itself; writeToParcel then follows each child's own subRecords, so the
     * list must not lead back to this record.
     */
    public void setSubRecords(List<Delivery> subRecords) {
        this.subRecords = subRecords;
    }

    public List<TagContentsBean> getTagContents() {
        return tagContents;
    }

    /**
     * Stored as given; writeToParcel copies it into an ArrayList only at write time, so changes
     * made before writing are included.
     */
    public void setTagContents(List<TagContentsBean> tagContents) {
        this.tagContents = tagContents;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getTailMoneyPayStatus() {
        return tailMoneyPayStatus;
    }

    public void setTailMoneyPayStatus(String tailMoneyPayStatus) {
        this.tailMoneyPayStatus = tailMoneyPayStatus;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWaybillStatus() {
        return waybillStatus;
    }

    public void setWaybillStatus(String waybillStatus) {
        this.waybillStatus = waybillStatus;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isCheckAutoTick() {
        return checkAutoTick;
    }

    public void setCheckAutoTick(boolean checkAutoTick) {
        this.checkAutoTick = checkAutoTick;
    }

    /**
     * The flag travels with both the parcel and Java serialization, like the data fields.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this record; entries in subRecords keep their own flags.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isRetainedSmsAutoTick() {
        return retainedSmsAutoTick;
    }

    public void setRetainedSmsAutoTick(boolean retainedSmsAutoTick) {
        this.retainedSmsAutoTick = retainedSmsAutoTick;
    }

    public boolean isWarnBorder() {
        return warnBorder;
    }

    public void setWarnBorder(boolean warnBorder) {
        this.warnBorder = warnBorder;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a new field has to be added at
     * the same position in both.
     */
    protected Delivery(Parcel in) {
        orderId = in.readString();
        waybillNo = in.readString();
        scanTime = in.readString();
        goodsTypeCode = in.readString();
        senderName = in.readString();
        senderAddress = in.readString();
        senderMobile = in.readString();
        senderProv = in.readString();
        senderCity = in.readString();
        senderArea = in.readString();
        senderTown = in.readString();
        receiverName = in.readString();
        receiverAddress = in.readString();
        receiverMobile = in.readString();
        receiverProv = in.readString();
        receiverCity = in.readString();
        receiverArea = in.readString();
        receiverTown = in.readString();
        payMode = in.readString();
        remark = in.readString();
        postWay = in.readString();
        // readValue with the Double class loader returns the boxed value or null, matching
        // writeValue.
        realPrice = (Double) in.readValue(Double.class.getClassLoader());
        isPayForGoods = in.readString();
        typeName = in.readString();
        storePrice = in.readString();
        payForGoodsPrice = (Double) in.readValue(Double.class.getClassLoader());
        scanType = in.readString();
        sendGuideType = in.readString();
        slotPosition = in.readString();
        successFlag = in.readString();
        recieverSignoff = in.readString();
        storeName = in.readString();
        storeAddress = in.readString();
        storePhone = in.readString();
        latestDeliveryTime = in.readString();
        // Fields past the constructor group start here, in the same order as they are written.
        callStatus = in.readString();
        callTypeDL = in.readInt();
        callTypeDX = in.readInt();
        callTypeYH = in.readInt();
        cloudCallStatus = in.readString();
        // The writer stores an ArrayList or null here, so the cast to ArrayList holds, and a null
        // list reads back as null.
        customerTagList = (ArrayList<CustomerTagListBean>) in.readSerializable();
        // Elements are built through ServiceTagVoListBean.CREATOR; a list written as null comes
        // back null.
        customerTagVoList = in.createTypedArrayList(ServiceTagVoListBean.CREATOR);
        orderTagVoList = in.createTypedArrayList(ServiceTagVoListBean.CREATOR);
        serviceTagVoList = in.createTypedArrayList(ServiceTagVoListBean.CREATOR);
        displaySpecialButtons = in.createStringArrayList();
        fourSortationCode = in.readString();
        goodsType = in.readString();
        hiddenButtons = in.createStringArrayList();
        issueParcelInfo = (ArrayList<IssueParcelInfoListBean>) in.readSerializable();
        issueShowText = in.readString();
        partnerName = in.readString();
        // Any non-zero byte reads as true; the writer only produces 1 for true and 0 for false.
        putStation = in.readByte() != 0;
        serviceTypeList = in.createStringArrayList();
        signInType = in.readString();
        signShowText = in.readString();
        smsStatus = in.readString();
        stationAddress = in.readString();
        stationName = in.readString();
        statusDetail = in.readString();
        // Uses this class's own CREATOR, so each child record is rebuilt by the same Parcel
        // constructor.
        subRecords = in.createTypedArrayList(Delivery.CREATOR);
        tagContents = (ArrayList<TagContentsBean>) in.readSerializable();
        tagList = in.createStringArrayList();
        tailMoneyPayStatus = in.readString();
        volume = in.readString();
        waybillStatus = in.readString();
        weight = in.readString();
        // The five trailing flags, one byte each.
        checkAutoTick = in.readByte() != 0;
        checked = in.readByte() != 0;
        expand = in.readByte() != 0;
        retainedSmsAutoTick = in.readByte() != 0;
        warnBorder = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild records from a parcel.
     */
    public static final Creator<Delivery> CREATOR = new Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must consume exactly what writeToParcel
            // produced.
            return new Delivery(in);
        }

        @Override
        public Delivery[] newArray(int size) {
            // Only allocates the array; its slots are filled later.
            return new Delivery[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in field declaration order; the Parcel constructor reads in this same sequence.
        dest.writeString(orderId);
        dest.writeString(waybillNo);
        dest.writeString(scanTime);
        dest.writeString(goodsTypeCode);
        dest.writeString(senderName);
        dest.writeString(senderAddress);
        dest.writeString(senderMobile);
        dest.writeString(senderProv);
        dest.writeString(senderCity);
        dest.writeString(senderArea);
        dest.writeString(senderTown);
        dest.writeString(receiverName);
        dest.writeString(receiverAddress);
        dest.writeString(receiverMobile);
        dest.writeString(receiverProv);
        dest.writeString(receiverCity);
        dest.writeString(receiverArea);
        dest.writeString(receiverTown);
        dest.writeString(payMode);
        dest.writeString(remark);
        dest.writeString(postWay);
        // writeValue tags the value with its type, so both null and a Double can be written here.
        dest.writeValue(realPrice);
        dest.writeString(isPayForGoods);
        dest.writeString(typeName);
        dest.writeString(storePrice);
        dest.writeValue(payForGoodsPrice);
        dest.writeString(scanType);
        dest.writeString(sendGuideType);
        dest.writeString(slotPosition);
        dest.writeString(successFlag);
        dest.writeString(recieverSignoff);
        dest.writeString(storeName);
        dest.writeString(storeAddress);
        dest.writeString(storePhone);
        dest.writeString(latestDeliveryTime);
        // Display fields start here; they follow the 35 constructor fields in the same order as in
        // the reader.
        dest.writeString(callStatus);
        dest.writeInt(callTypeDL);
        dest.writeInt(callTypeDX);
        dest.writeInt(callTypeYH);
        dest.writeString(cloudCallStatus);
        // The field may hold any List, so it is copied into an ArrayList, which is Serializable,
        // before writing; null stays null.
        dest.writeSerializable(customerTagList == null ? null : new ArrayList<>(customerTagList));
        dest.writeTypedList(customerTagVoList);
        dest.writeTypedList(orderTagVoList);
        dest.writeTypedList(serviceTagVoList);
        // writeStringList handles null itself, writing a marker that createStringArrayList turns
        // back into null.
        dest.writeStringList(displaySpecialButtons);
        dest.writeString(fourSortationCode);
        dest.writeString(goodsType);
        dest.writeStringList(hiddenButtons);
        dest.writeSerializable(issueParcelInfo == null ? null : new ArrayList<>(issueParcelInfo));
        dest.writeString(issueShowText);
        dest.writeString(partnerName);
        // Booleans become one byte, 1 or 0.
        dest.writeByte((byte) (putStation ? 1 : 0));
        dest.writeStringList(serviceTypeList);
        dest.writeString(signInType);
        dest.writeString(signShowText);
        dest.writeString(smsStatus);
        dest.writeString(stationAddress);
        dest.writeString(stationName);
        dest.writeString(statusDetail);
        // Each child is written with its own writeToParcel, so nested records grow the parcel with
        // their full contents.
        dest.writeTypedList(subRecords);
        dest.writeSerializable(tagContents == null ? null : new ArrayList<>(tagContents));
        dest.writeStringList(tagList);
        dest.writeString(tailMoneyPayStatus);
        dest.writeString(volume);
        dest.writeString(waybillStatus);
        dest.writeString(weight);
        dest.writeByte((byte) (checkAutoTick ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (expand ? 1 : 0));
        dest.writeByte((byte) (retainedSmsAutoTick ? 1 : 0));
        // Last field written; its position matches the last read in the Parcel constructor.
        dest.writeByte((byte) (warnBorder ? 1 : 0));
    }

    /**
     * 客户标签，selected 为 1 表示已选
     */
    public static class CustomerTagListBean implements Serializable {
        private String code;
        private String name;
        /**
         * Boxed Integer, so it can be null; compare it with equals rather than == when testing for
         * 1.
         */
        private Integer selected;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getSelected() {
            return selected;
        }

        public void setSelected(Integer selected) {
            this.selected = selected;
        }
    }

    /**
     * 服务/订单/客户标签的展示样式
     */
    public static class ServiceTagVoListBean implements Serializable, Parcelable {
        private String title;
        private String descriptions;
        /**
         * Colours are held as plain strings; this class does not parse them.
         */
        private String color;
        private String fontColor;
        private String borderColor;
        private String backColor;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one.
         */
        public ServiceTagVoListBean() {
        }

        /**
         * Reads the six strings in the order writeToParcel writes them.
         */
        protected ServiceTagVoListBean(Parcel in) {
            title = in.readString();
            descriptions = in.readString();
            color = in.readString();
            fontColor = in.readString();
            borderColor = in.readString();
            backColor = in.readString();
        }

        /**
         * Used by the outer Delivery for its three typed tag lists.
         */
        public static final Creator<ServiceTagVoListBean> CREATOR = new Creator<ServiceTagVoListBean>() {
            @Override
            public ServiceTagVoListBean createFromParcel(Parcel in) {
                return new ServiceTagVoListBean(in);
            }

            @Override
            public ServiceTagVoListBean[] newArray(int size) {
                return new ServiceTagVoListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor: title, descriptions, color, fontColor,
            // borderColor, backColor.
            dest.writeString(title);
            dest.writeString(descriptions);
            dest.writeString(color);
            dest.writeString(fontColor);
            dest.writeString(borderColor);
            dest.writeString(backColor);
        }
    }

    /**
     * 标签分组
     */
    public static class TagContentsBean implements Serializable {
        private String tag;
        private String color;
        /**
         * Each Delivery here is serialized whole, including its own lists.
         */
        private List<Delivery> deliveries;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public List<Delivery> getDeliveries() {
            return deliveries;
        }

        public void setDeliveries(List<Delivery> deliveries) {
            this.deliveries = deliveries;
        }
    }

    /**
     * 问题件信息
     */
    public static class IssueParcelInfoListBean implements Serializable {
        private String categoryName;
        private String subCategoryName;
        private String gmtCreate;
        /**
         * Elements are the nested operateRecordistBean, serialized along with their attachments.
         */
        private List<operateRecordistBean> operateRecordList;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        /**
         * Held as a string; no date parsing happens here.
         */
        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public List<operateRecordistBean> getOperateRecordList() {
            return operateRecordList;
        }

        public void setOperateRecordList(List<operateRecordistBean> operateRecordList) {
            this.operateRecordList = operateRecordList;
        }
    }

    /**
     * 问题件处理记录
     */
    public static class operateRecordistBean implements Serializable {
        private String content;
        private String gmtCreate;
        private String opOrgName;
        private String opUserName;
        /**
         * Each attachment is an attachmentListBean holding two URL strings.
         */
        private List<attachmentListBean> attachment;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getOpOrgName() {
            return opOrgName;
        }

        public void setOpOrgName(String opOrgName) {
            this.opOrgName = opOrgName;
        }

        public String getOpUserName() {
            return opUserName;
        }

        public void setOpUserName(String opUserName) {
            this.opUserName = opUserName;
        }

        public List<attachmentListBean> getAttachment() {
            return attachment;
        }

        public void setAttachment(List<attachmentListBean> attachment) {
            this.attachment = attachment;
        }
    }

    /**
     * 问题件附件
     */
    public static class attachmentListBean implements Serializable {
        /**
         * Public fields with no accessors, unlike the other beans here.
         */
        public String fileUrl;
        public String previewUrl;
    }

}
