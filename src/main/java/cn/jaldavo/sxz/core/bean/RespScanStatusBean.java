/*
 * Holds two strings, latestBillState and billCode, and implements Parcelable by writing and
 * reading them in that order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RespScanStatusBean implements Parcelable{


    private String latestBillState;
    private String billCode;

    public String getLatestBillState() {
        return latestBillState;
    }

    public void setLatestBillState(String latestBillState) {
        this.latestBillState = latestBillState;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads latestBillState first and billCode second; because both are
        // strings, swapping the order on one side would silently exchange the values.
        dest.writeString(this.latestBillState);
        dest.writeString(this.billCode);
    }

    public RespScanStatusBean() {
    }

    protected RespScanStatusBean(Parcel in) {
        this.latestBillState = in.readString();
        this.billCode = in.readString();
    }

    public static final Parcelable.Creator<RespScanStatusBean> CREATOR = new Parcelable.Creator<RespScanStatusBean>() {
        @Override
        public RespScanStatusBean createFromParcel(Parcel source) {
            return new RespScanStatusBean(source);
        }

        @Override
        public RespScanStatusBean[] newArray(int size) {
            return new RespScanStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
