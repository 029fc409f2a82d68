/*
 * Holds one wallet record as thirteen String fields, a general set and a personal-prefixed set,
 * with plain accessors, and lets Android pass it between components as a Parcelable.
 * writeToParcel, the Parcel constructor that CREATOR calls, and readFromParcel all handle the
 * fields in one fixed order, so a parcel written by one is read back correctly only while the
 * three stay aligned. Amounts are kept as text and never parsed here, and getBalance is the only
 * accessor that substitutes a default.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletBean implements Parcelable {


    /**
     * The platform calls this to rebuild instances from a Parcel; it delegates to the protected
     * Parcel constructor, so that constructor's read order must match writeToParcel.
     */
    public static final Creator<WalletBean> CREATOR = new Creator<WalletBean>() {
        @Override
        public WalletBean createFromParcel(Parcel in) {
            return new WalletBean(in);
        }

        @Override
        public WalletBean[] newArray(int size) {
            return new WalletBean[size];
        }
    };

    /**
     * Every field starts null and is a String, so amounts and flags are stored exactly as
     * received, with no parsing or validation.
     */
    private String id;
    private String userType;
    private String userId;
    private String balance;
    private String totalBalance;
    private String frozenAmount;
    private String empEnable;
    private String adjustAmount;
    private String personalTotalBalance;
    private String personalBalance;
    private String personalFrozenAmount;
    private String personalAdjustAmount;
    private String personalCashSwitch;


    public String getPersonalAdjustAmount() {
        return personalAdjustAmount;
    }

    public void setPersonalAdjustAmount(String personalAdjustAmount) {
        this.personalAdjustAmount = personalAdjustAmount;
    }

    public String getPersonalTotalBalance() {
        return personalTotalBalance;
    }

    public void setPersonalTotalBalance(String personalTotalBalance) {
        this.personalTotalBalance = personalTotalBalance;
    }

    public String getPersonalBalance() {
        return personalBalance;
    }

    public void setPersonalBalance(String personalBalance) {
        this.personalBalance = personalBalance;
    }

    public String getPersonalFrozenAmount() {
        return personalFrozenAmount;
    }

    public void setPersonalFrozenAmount(String personalFrozenAmount) {
        this.personalFrozenAmount = personalFrozenAmount;
    }

    public String getPersonalCashSwitch() {
        return personalCashSwitch;
    }

    public void setPersonalCashSwitch(String personalCashSwitch) {
        this.personalCashSwitch = personalCashSwitch;
    }

    public String getAdjustAmount() {
        return adjustAmount;
    }

    public void setAdjustAmount(String adjustAmount) {
        this.adjustAmount = adjustAmount;
    }



    public static Creator<WalletBean> getCREATOR() {
        return CREATOR;
    }

    public String getEmpEnable() {
        return empEnable;
    }

    public void setEmpEnable(String empEnable) {
        this.empEnable = empEnable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns "0" instead of null when no balance was set, so callers can display or parse it
     * without a null check; the field itself stays null, so writeToParcel still writes null and a
     * reader sees null again.
     */
    public String getBalance() {
        if (balance == null){
            return "0";
        }
        return balance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(String frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public WalletBean() {
    }


    @Override
    public int describeContents() {
        // 0 means none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Writes the thirteen fields in declaration order, nulls included. A field added to the class
     * must go at the same position here and in both readers, or every later value lands in the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(userType);
        dest.writeString(userId);
        dest.writeString(balance);
        dest.writeString(totalBalance);
        dest.writeString(frozenAmount);
        dest.writeString(empEnable);
        dest.writeString(adjustAmount);
        dest.writeString(personalTotalBalance);
        dest.writeString(personalBalance);
        dest.writeString(personalFrozenAmount);
        dest.writeString(personalAdjustAmount);
        dest.writeString(personalCashSwitch);
    }




    /**
     * Overwrites every field of an existing instance, reading in the order writeToParcel wrote; it
     * is the in-place counterpart of the Parcel constructor, so no earlier value survives.
     */
    public void readFromParcel(Parcel source)
    {
        id = source.readString();
        userType = source.readString();
        userId = source.readString();
        balance = source.readString();
        totalBalance = source.readString();
        frozenAmount = source.readString();
        empEnable = source.readString();
        adjustAmount = source.readString();
        personalTotalBalance = source.readString();
        personalBalance = source.readString();
        personalFrozenAmount = source.readString();
        personalAdjustAmount = source.readString();
        personalCashSwitch = source.readString();

    }

    /**
     * Reached through CREATOR; its reads repeat readFromParcel, so both change together whenever
     * the layout changes.
     */
    protected WalletBean(Parcel in) {
        id = in.readString();
        userType = in.readString();
        userId = in.readString();
        balance = in.readString();
        totalBalance = in.readString();
        frozenAmount = in.readString();
        empEnable = in.readString();
        adjustAmount = in.readString();
        personalTotalBalance = in.readString();
        personalBalance = in.readString();
        personalFrozenAmount = in.readString();
        personalAdjustAmount = in.readString();
        personalCashSwitch = in.readString();
    }

}
