/*
 * Holds ten string fields with plain accessors and carries them across Android Parcels.
 * writeToParcel writes the fields in declaration order. The Parcel constructor used by CREATOR and
 * readFromParcel read them back in that same order, so the field list, the writes and both readers
 * must be edited together.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Counts, weights and amounts are all text. Nothing here parses them or checks that the amount
 * fields relate to one another.
 */
public class EmployeeBillListInfo implements Parcelable {

    private String itemName;
    private String itemType;
    private String count;
    private String weight;
    private String preAmount;
    private String settleAmount;
    /**
     * The accessors for this field and the three after it come first in the class, but in the
     * Parcel these four follow settleAmount. The layout follows the write and read calls, not the
     * accessor order.
     */
    private String customerServiceAmount;
    private String operationAmount;
    private String netManagementAmount;
    private String timeEfficiencyAmount;

    /**
     * Getters return the stored value as is, null included, and setters store the argument without
     * checks.
     */
    public String getCustomerServiceAmount() {
        return customerServiceAmount;
    }

    public void setCustomerServiceAmount(String customerServiceAmount) {
        this.customerServiceAmount = customerServiceAmount;
    }

    public String getOperationAmount() {
        return operationAmount;
    }

    public void setOperationAmount(String operationAmount) {
        this.operationAmount = operationAmount;
    }

    public String getNetManagementAmount() {
        return netManagementAmount;
    }

    public void setNetManagementAmount(String netManagementAmount) {
        this.netManagementAmount = netManagementAmount;
    }

    public String getTimeEfficiencyAmount() {
        return timeEfficiencyAmount;
    }

    public void setTimeEfficiencyAmount(String timeEfficiencyAmount) {
        this.timeEfficiencyAmount = timeEfficiencyAmount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPreAmount() {
        return preAmount;
    }

    public void setPreAmount(String preAmount) {
        this.preAmount = preAmount;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeString(this.itemType);
        dest.writeString(this.count);
        dest.writeString(this.weight);
        dest.writeString(this.preAmount);
        dest.writeString(this.settleAmount);
        dest.writeString(this.customerServiceAmount);
        dest.writeString(this.operationAmount);
        dest.writeString(this.netManagementAmount);
        dest.writeString(this.timeEfficiencyAmount);
    }

    /**
     * Overwrites all ten fields of this instance from a record written by writeToParcel, mirroring
     * the Parcel constructor line for line.
     */
    public void readFromParcel(Parcel source) {
        this.itemName = source.readString();
        this.itemType = source.readString();
        this.count = source.readString();
        this.weight = source.readString();
        this.preAmount = source.readString();
        this.settleAmount = source.readString();
        this.customerServiceAmount = source.readString();
        this.operationAmount = source.readString();
        this.netManagementAmount = source.readString();
        this.timeEfficiencyAmount = source.readString();
    }

    /**
     * Fields stay null until set.
     */
    public EmployeeBillListInfo() {
    }

    /**
     * For example, a record with itemName "A" and count "3" is written as "A", the itemType value,
     * "3", and so on. Reading in any other order would place "3" in a field other than count.
     */
    protected EmployeeBillListInfo(Parcel in) {
        this.itemName = in.readString();
        this.itemType = in.readString();
        this.count = in.readString();
        this.weight = in.readString();
        this.preAmount = in.readString();
        this.settleAmount = in.readString();
        this.customerServiceAmount = in.readString();
        this.operationAmount = in.readString();
        this.netManagementAmount = in.readString();
        this.timeEfficiencyAmount = in.readString();
    }

    /**
     * Each createFromParcel call reads exactly ten strings, so consecutive records in one Parcel
     * stay separated.
     */
    public static final Creator<EmployeeBillListInfo> CREATOR = new Creator<EmployeeBillListInfo>() {
        @Override
        public EmployeeBillListInfo createFromParcel(Parcel source) {
            return new EmployeeBillListInfo(source);
        }

        @Override
        public EmployeeBillListInfo[] newArray(int size) {
            return new EmployeeBillListInfo[size];
        }
    };
}
