/*
 * Holds a record of 39 string fields and carries it across Android Parcels. Callers fill it
 * through the setters after the no-argument constructor. writeToParcel then writes every field as
 * a string in one fixed order, and both the Parcel constructor used by CREATOR and readFromParcel
 * read the strings back in that same order. A Parcel carries no field names, only a sequence of
 * strings, so the field declarations, the writes and the two sets of reads have to stay aligned
 * whenever a field is added, removed or moved.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every value is a String, including amounts, weights and times. The class does no parsing,
 * formatting or arithmetic, and a getter returns exactly the text last set, or null if nothing was
 * set.
 */
public class EmployeeBillDetailListBean implements Parcelable {

    /**
     * The declaration order here matches the order of the writes and reads below. That makes the
     * field lists easy to compare line by line when editing.
     */
    private String waybillNo;
    /**
     * Time values are kept as the text the caller supplies, with no date parsing or time zone
     * handling. Any format, an empty string or null passes through unchanged.
     */
    private String signTime;
    private String createTime;
    /**
     * Nothing in this class ties this value to the other income fields. A total set by a caller is
     * kept as given, even if it disagrees with them.
     */
    private String incomeTotal;
    private String incomeBaseDeliverFee;
    private String incomeLargeSizedObjectDeliverFee;
    private String incomeArriveUnSignFine;
    private String incomeParentSignUnArriveFine;
    private String deliverSiteName;
    private String deliverEmployeeName;
    private String arriveTime;
    private String deliverTimeLast;
    private String settleDestProvince;
    private String settleDestCity;
    private String settleTime;
    /**
     * Amount fields are not validated. A non-numeric string, an empty string or null is accepted
     * by the setter and survives a Parcel round trip as is.
     */
    private String receivableAmount;
    private String settleAmount;
    private String extraCharge;
    private String waybillFeeAdvance;
    /**
     * The weight fields sit side by side, and the class never picks one over another or derives
     * one from the others.
     */
    private String settleWeight;
    private String volumeWeight;
    private String settleRealWeight;
    private String averageWeight;
    /**
     * This is held as a single string rather than separate numbers. Splitting it into parts is
     * left to whoever reads it.
     */
    private String lengthWideHeight;
    private String transportType;
    private String goodsType;
    private String orderCustomerName;
    private String waybillGrantObjectName;
    private String takingUserName;
    private String signSite;
    private String remark;
    private String billingDate;
    private String feeTypeMaster;
    private String sendArriveFlagStr;
    private String receiveUser;
    private String deliveryUser;
    private String summary;
    /**
     * The accessors for this field and the next come first in the class, but both fields are
     * written and read last. Accessor order has no effect on the Parcel layout.
     */
    private String settleCycleName;
    private String headquarterFeeTypeName;

    /**
     * Getters return the stored reference as is, null included; no default value is substituted.
     */
    public String getHeadquarterFeeTypeName() {
        return headquarterFeeTypeName;
    }

    /**
     * Setters store the argument without checks. Passing null clears a value, and the last call
     * wins.
     */
    public void setHeadquarterFeeTypeName(String headquarterFeeTypeName) {
        this.headquarterFeeTypeName = headquarterFeeTypeName;
    }

    public String getSettleCycleName() {
        return settleCycleName;
    }

    public void setSettleCycleName(String settleCycleName) {
        this.settleCycleName = settleCycleName;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public String getIncomeBaseDeliverFee() {
        return incomeBaseDeliverFee;
    }

    public void setIncomeBaseDeliverFee(String incomeBaseDeliverFee) {
        this.incomeBaseDeliverFee = incomeBaseDeliverFee;
    }

    public String getIncomeLargeSizedObjectDeliverFee() {
        return incomeLargeSizedObjectDeliverFee;
    }

    public void setIncomeLargeSizedObjectDeliverFee(String incomeLargeSizedObjectDeliverFee) {
        this.incomeLargeSizedObjectDeliverFee = incomeLargeSizedObjectDeliverFee;
    }

    public String getIncomeArriveUnSignFine() {
        return incomeArriveUnSignFine;
    }

    public void setIncomeArriveUnSignFine(String incomeArriveUnSignFine) {
        this.incomeArriveUnSignFine = incomeArriveUnSignFine;
    }

    public String getIncomeParentSignUnArriveFine() {
        return incomeParentSignUnArriveFine;
    }

    public void setIncomeParentSignUnArriveFine(String incomeParentSignUnArriveFine) {
        this.incomeParentSignUnArriveFine = incomeParentSignUnArriveFine;
    }

    public String getDeliverSiteName() {
        return deliverSiteName;
    }

    public void setDeliverSiteName(String deliverSiteName) {
        this.deliverSiteName = deliverSiteName;
    }

    public String getDeliverEmployeeName() {
        return deliverEmployeeName;
    }

    public void setDeliverEmployeeName(String deliverEmployeeName) {
        this.deliverEmployeeName = deliverEmployeeName;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getDeliverTimeLast() {
        return deliverTimeLast;
    }

    public void setDeliverTimeLast(String deliverTimeLast) {
        this.deliverTimeLast = deliverTimeLast;
    }

    public String getSettleDestProvince() {
        return settleDestProvince;
    }

    public void setSettleDestProvince(String settleDestProvince) {
        this.settleDestProvince = settleDestProvince;
    }

    public String getSettleDestCity() {
        return settleDestCity;
    }

    public void setSettleDestCity(String settleDestCity) {
        this.settleDestCity = settleDestCity;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public String getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }

    public String getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(String extraCharge) {
        this.extraCharge = extraCharge;
    }

    public String getWaybillFeeAdvance() {
        return waybillFeeAdvance;
    }

    public void setWaybillFeeAdvance(String waybillFeeAdvance) {
        this.waybillFeeAdvance = waybillFeeAdvance;
    }

    public String getSettleWeight() {
        return settleWeight;
    }

    public void setSettleWeight(String settleWeight) {
        this.settleWeight = settleWeight;
    }

    public String getVolumeWeight() {
        return volumeWeight;
    }

    public void setVolumeWeight(String volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public String getSettleRealWeight() {
        return settleRealWeight;
    }

    public void setSettleRealWeight(String settleRealWeight) {
        this.settleRealWeight = settleRealWeight;
    }

    public String getAverageWeight() {
        return averageWeight;
    }

    public void setAverageWeight(String averageWeight) {
        this.averageWeight = averageWeight;
    }

    public String getLengthWideHeight() {
        return lengthWideHeight;
    }

    public void setLengthWideHeight(String lengthWideHeight) {
        this.lengthWideHeight = lengthWideHeight;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getOrderCustomerName() {
        return orderCustomerName;
    }

    public void setOrderCustomerName(String orderCustomerName) {
        this.orderCustomerName = orderCustomerName;
    }

    public String getWaybillGrantObjectName() {
        return waybillGrantObjectName;
    }

    public void setWaybillGrantObjectName(String waybillGrantObjectName) {
        this.waybillGrantObjectName = waybillGrantObjectName;
    }

    public String getTakingUserName() {
        return takingUserName;
    }

    public void setTakingUserName(String takingUserName) {
        this.takingUserName = takingUserName;
    }

    public String getSignSite() {
        return signSite;
    }

    public void setSignSite(String signSite) {
        this.signSite = signSite;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    public String getFeeTypeMaster() {
        return feeTypeMaster;
    }

    public void setFeeTypeMaster(String feeTypeMaster) {
        this.feeTypeMaster = feeTypeMaster;
    }

    public String getSendArriveFlagStr() {
        return sendArriveFlagStr;
    }

    public void setSendArriveFlagStr(String sendArriveFlagStr) {
        this.sendArriveFlagStr = sendArriveFlagStr;
    }

    public String getReceiveUser() {
        return receiveUser;
    }

    public void setReceiveUser(String receiveUser) {
        this.receiveUser = receiveUser;
    }

    public String getDeliveryUser() {
        return deliveryUser;
    }

    public void setDeliveryUser(String deliveryUser) {
        this.deliveryUser = deliveryUser;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    /**
     * Returns 0 because the record holds only strings and no file descriptors, so there are no
     * special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these calls is the whole format. Suppose a new field were written between
        // signTime and createTime but only read at the end of both readers. The third readString
        // would then put the new value into createTime, and every later field would shift by one
        // slot.
        dest.writeString(this.waybillNo);
        dest.writeString(this.signTime);
        dest.writeString(this.createTime);
        dest.writeString(this.incomeTotal);
        dest.writeString(this.incomeBaseDeliverFee);
        dest.writeString(this.incomeLargeSizedObjectDeliverFee);
        dest.writeString(this.incomeArriveUnSignFine);
        dest.writeString(this.incomeParentSignUnArriveFine);
        dest.writeString(this.deliverSiteName);
        dest.writeString(this.deliverEmployeeName);
        dest.writeString(this.arriveTime);
        dest.writeString(this.deliverTimeLast);
        dest.writeString(this.settleDestProvince);
        dest.writeString(this.settleDestCity);
        dest.writeString(this.settleTime);
        dest.writeString(this.receivableAmount);
        dest.writeString(this.settleAmount);
        dest.writeString(this.extraCharge);
        dest.writeString(this.waybillFeeAdvance);
        dest.writeString(this.settleWeight);
        dest.writeString(this.volumeWeight);
        dest.writeString(this.settleRealWeight);
        dest.writeString(this.averageWeight);
        dest.writeString(this.lengthWideHeight);
        dest.writeString(this.transportType);
        dest.writeString(this.goodsType);
        dest.writeString(this.orderCustomerName);
        dest.writeString(this.waybillGrantObjectName);
        dest.writeString(this.takingUserName);
        dest.writeString(this.signSite);
        dest.writeString(this.remark);
        dest.writeString(this.billingDate);
        dest.writeString(this.feeTypeMaster);
        dest.writeString(this.sendArriveFlagStr);
        dest.writeString(this.receiveUser);
        dest.writeString(this.deliveryUser);
        dest.writeString(this.summary);
        // Written after summary, matching the last two reads in readFromParcel and in the Parcel
        // constructor.
        dest.writeString(this.settleCycleName);
        dest.writeString(this.headquarterFeeTypeName);
    }

    /**
     * Refills this existing instance from a Parcel positioned at the start of a record written by
     * writeToParcel. All 39 fields are overwritten, so no earlier value survives. It repeats the
     * Parcel constructor step for step, and the two must be changed together.
     */
    public void readFromParcel(Parcel source) {
        this.waybillNo = source.readString();
        this.signTime = source.readString();
        this.createTime = source.readString();
        this.incomeTotal = source.readString();
        this.incomeBaseDeliverFee = source.readString();
        this.incomeLargeSizedObjectDeliverFee = source.readString();
        this.incomeArriveUnSignFine = source.readString();
        this.incomeParentSignUnArriveFine = source.readString();
        this.deliverSiteName = source.readString();
        this.deliverEmployeeName = source.readString();
        this.arriveTime = source.readString();
        this.deliverTimeLast = source.readString();
        this.settleDestProvince = source.readString();
        this.settleDestCity = source.readString();
        this.settleTime = source.readString();
        this.receivableAmount = source.readString();
        this.settleAmount = source.readString();
        this.extraCharge = source.readString();
        this.waybillFeeAdvance = source.readString();
        this.settleWeight = source.readString();
        this.volumeWeight = source.readString();
        this.settleRealWeight = source.readString();
        this.averageWeight = source.readString();
        this.lengthWideHeight = source.readString();
        this.transportType = source.readString();
        this.goodsType = source.readString();
        this.orderCustomerName = source.readString();
        this.waybillGrantObjectName = source.readString();
        this.takingUserName = source.readString();
        this.signSite = source.readString();
        this.remark = source.readString();
        this.billingDate = source.readString();
        this.feeTypeMaster = source.readString();
        this.sendArriveFlagStr = source.readString();
        this.receiveUser = source.readString();
        this.deliveryUser = source.readString();
        this.summary = source.readString();
        this.settleCycleName = source.readString();
        // After this last read, the Parcel position sits just past this record, where the next
        // value written after it begins.
        this.headquarterFeeTypeName = source.readString();
    }

    /**
     * Leaves every field null until setters or readFromParcel fill them.
     */
    public EmployeeBillDetailListBean() {
    }

    /**
     * Reads the same 39 strings in the same order as readFromParcel. Because it is protected, code
     * outside the package and its subclasses reaches it only through CREATOR.
     */
    protected EmployeeBillDetailListBean(Parcel in) {
        this.waybillNo = in.readString();
        this.signTime = in.readString();
        this.createTime = in.readString();
        this.incomeTotal = in.readString();
        this.incomeBaseDeliverFee = in.readString();
        this.incomeLargeSizedObjectDeliverFee = in.readString();
        this.incomeArriveUnSignFine = in.readString();
        this.incomeParentSignUnArriveFine = in.readString();
        this.deliverSiteName = in.readString();
        this.deliverEmployeeName = in.readString();
        this.arriveTime = in.readString();
        this.deliverTimeLast = in.readString();
        this.settleDestProvince = in.readString();
        this.settleDestCity = in.readString();
        this.settleTime = in.readString();
        this.receivableAmount = in.readString();
        this.settleAmount = in.readString();
        this.extraCharge = in.readString();
        this.waybillFeeAdvance = in.readString();
        this.settleWeight = in.readString();
        this.volumeWeight = in.readString();
        this.settleRealWeight = in.readString();
        this.averageWeight = in.readString();
        this.lengthWideHeight = in.readString();
        this.transportType = in.readString();
        this.goodsType = in.readString();
        this.orderCustomerName = in.readString();
        this.waybillGrantObjectName = in.readString();
        this.takingUserName = in.readString();
        this.signSite = in.readString();
        this.remark = in.readString();
        this.billingDate = in.readString();
        this.feeTypeMaster = in.readString();
        this.sendArriveFlagStr = in.readString();
        this.receiveUser = in.readString();
        this.deliveryUser = in.readString();
        this.summary = in.readString();
        this.settleCycleName = in.readString();
        this.headquarterFeeTypeName = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel. Each createFromParcel
     * call consumes exactly the strings of one record, which is what lets a list of these records
     * be read back one after another.
     */
    public static final Creator<EmployeeBillDetailListBean> CREATOR = new Creator<EmployeeBillDetailListBean>() {
        @Override
        public EmployeeBillDetailListBean createFromParcel(Parcel source) {
            return new EmployeeBillDetailListBean(source);
        }

        @Override
        public EmployeeBillDetailListBean[] newArray(int size) {
            // Only allocates the array; every slot stays null until filled.
            return new EmployeeBillDetailListBean[size];
        }
    };
}
