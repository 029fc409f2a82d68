/*
 * Room entity for one cached delivery-list entry. The primary key is waybill_no, ds and group_code
 * together, so a waybill can be stored once per day and once per group. A parcel listed in two
 * groups on the same day therefore takes two rows, each with its own copy of every other field.
 * Apart from the three key columns and user_id, no field carries @ColumnInfo, so Room names those
 * columns after the Java fields. The class has no logic of its own: data goes in and out through
 * the empty constructor and the getter and setter pairs.
 */
package com.caltanor.sxzwcdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

/**
 * 派件列表的本地缓存：一行一个快件，按日期(ds)、工号(user_id)和分组(group_code)归属。
 */
@Entity(tableName = "sxz_delivery_list_table", primaryKeys = {"waybill_no", "ds", "group_code"},
        indices = {@Index("ds"), @Index("user_id"), @Index("group_code"), @Index("waybill_no")})
public class DeliveryListTable {

    // The empty-string default keeps this key column non-null before setWaybillNo runs, since Room
    // rejects null in primary-key columns.
    @NonNull
    @ColumnInfo(name = "waybill_no")
    private String waybillNo = "";

    @NonNull
    @ColumnInfo(name = "ds")
    private String ds = "";

    // This is part of the key, and entries saved without a group keep the default empty string,
    // which still counts as one distinct group. So the same waybill on the same day, once with a
    // group and once without, makes two rows.
    @NonNull
    @ColumnInfo(name = "group_code")
    private String groupCode = "";

    // user_id is not in the primary key, so two user ids caching the same waybill, day and group
    // cannot both be kept. The index only speeds up per-user queries.
    @ColumnInfo(name = "user_id")
    private String userId;

    // From here on no field has @ColumnInfo, so renaming any field also renames its column and
    // needs a Room schema migration.
    private String callStatus;

    // These are three independent int columns. Each one is 0 when the row was built without
    // calling its setter.
    private int callTypeDL;

    private int callTypeDX;

    private int callTypeYH;

    // Room stores boolean fields as INTEGER 0 or 1 and finds their accessors through the
    // is-prefixed getters below.
    private boolean checkAutoTick;

    private boolean checked;

    private String cloudCallStatus;

    // This is held as one String column rather than a list, so Room needs no type converter. Any
    // list structure must be encoded into this text by whoever sets it.
    private String customerTagVoList;

    // Like checked, this is saved with the row, so the value set before saving is the one the next
    // read returns.
    private boolean expand;

    private String hiddenButtons;

    private String issueShowText;

    // Stored the same way as customerTagVoList, as a single String column.
    private String orderTagVoList;

    private String partnerName;

    private boolean putStation;

    private String receiverAddress;

    private String receiverArea;

    private String receiverCity;

    private String receiverMobile;

    private String receiverName;

    private String receiverProv;

    // The column name is this exact field spelling, and the getter and setter repeat it. Changing
    // the spelling renames the column and every accessor call.
    private String recieverSignoff;

    private String retainedSmsAutoTick;

    // Stored as text, so SQL ordering or comparison on this column compares strings. That matches
    // time order only if every value uses one fixed-width format.
    private String scanTime;

    private String scanType;

    private String senderAddress;

    // Also one String column, like the other two tag lists.
    private String serviceTagVoList;

    private String signInType;

    private String signShowText;

    private String smsStatus;

    // Defaults to 0. The group entity has a column with the same name, but nothing in this class
    // ties the two values together.
    private int stability;

    private String stationAddress;

    private String stationName;

    private String statusDetail;

    private String tailMoneyPayStatus;

    // Like the other booleans, this is saved as 0 or 1 and defaults to false.
    private boolean warnBorder;

    // Room needs a usable constructor. With this empty one it creates the object first and then
    // sets each column through its setter, so every accessor pair must keep matching its field
    // name.
    public DeliveryListTable() {
    }

    @NonNull
    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(@NonNull String waybillNo) {
        this.waybillNo = waybillNo;
    }

    @NonNull
    public String getDs() {
        return ds;
    }

    public void setDs(@NonNull String ds) {
        this.ds = ds;
    }

    @NonNull
    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(@NonNull String groupCode) {
        this.groupCode = groupCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean isCheckAutoTick() {
        return checkAutoTick;
    }

    public void setCheckAutoTick(boolean checkAutoTick) {
        this.checkAutoTick = checkAutoTick;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCloudCallStatus() {
        return cloudCallStatus;
    }

    public void setCloudCallStatus(String cloudCallStatus) {
        this.cloudCallStatus = cloudCallStatus;
    }

    public String getCustomerTagVoList() {
        return customerTagVoList;
    }

    public void setCustomerTagVoList(String customerTagVoList) {
        this.customerTagVoList = customerTagVoList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getHiddenButtons() {
        return hiddenButtons;
    }

    public void setHiddenButtons(String hiddenButtons) {
        this.hiddenButtons = hiddenButtons;
    }

    public String getIssueShowText() {
        return issueShowText;
    }

    public void setIssueShowText(String issueShowText) {
        this.issueShowText = issueShowText;
    }

    public String getOrderTagVoList() {
        return orderTagVoList;
    }

    public void setOrderTagVoList(String orderTagVoList) {
        this.orderTagVoList = orderTagVoList;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public boolean isPutStation() {
        return putStation;
    }

    public void setPutStation(boolean putStation) {
        this.putStation = putStation;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverArea() {
        return receiverArea;
    }

    public void setReceiverArea(String receiverArea) {
        this.receiverArea = receiverArea;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverProv() {
        return receiverProv;
    }

    public void setReceiverProv(String receiverProv) {
        this.receiverProv = receiverProv;
    }

    public String getRecieverSignoff() {
        return recieverSignoff;
    }

    public void setRecieverSignoff(String recieverSignoff) {
        this.recieverSignoff = recieverSignoff;
    }

    public String getRetainedSmsAutoTick() {
        return retainedSmsAutoTick;
    }

    public void setRetainedSmsAutoTick(String retainedSmsAutoTick) {
        this.retainedSmsAutoTick = retainedSmsAutoTick;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getServiceTagVoList() {
        return serviceTagVoList;
    }

    public void setServiceTagVoList(String serviceTagVoList) {
        this.serviceTagVoList = serviceTagVoList;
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

    public int getStability() {
        return stability;
    }

    public void setStability(int stability) {
        this.stability = stability;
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

    public String getTailMoneyPayStatus() {
        return tailMoneyPayStatus;
    }

    public void setTailMoneyPayStatus(String tailMoneyPayStatus) {
        this.tailMoneyPayStatus = tailMoneyPayStatus;
    }

    public boolean isWarnBorder() {
        return warnBorder;
    }

    public void setWarnBorder(boolean warnBorder) {
        this.warnBorder = warnBorder;
    }
}
