/*
 * Holds one order report record as six strings and moves it between Android components as a
 * Parcelable. The only constructor reads from a Parcel, so new instances come from CREATOR and are
 * then changed through the setters. writeToParcel writes the same six fields in the order the
 * constructor reads them, and that shared order is the whole parcel format.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：订单信息上报
 */

public class OrderReportRes implements Parcelable {
    private String checkCode;
    private String billCode;
    private String sendName;
    private String assignMan;
    private String status;
    private String statusLayoutType;

    /**
     * Reads the fields strictly in the order writeToParcel writes them. A new field has to be
     * added at the same position in both methods, or every later field picks up its neighbour's
     * value.
     */
    protected OrderReportRes(Parcel in) {
        checkCode = in.readString();
        billCode = in.readString();
        sendName = in.readString();
        assignMan = in.readString();
        status = in.readString();
        statusLayoutType = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel. newArray only
     * allocates, so every slot starts null.
     */
    public static final Creator<OrderReportRes> CREATOR = new Creator<OrderReportRes>() {
        @Override
        public OrderReportRes createFromParcel(Parcel in) {
            return new OrderReportRes(in);
        }

        @Override
        public OrderReportRes[] newArray(int size) {
            return new OrderReportRes[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkCode);
        dest.writeString(billCode);
        dest.writeString(sendName);
        dest.writeString(assignMan);
        dest.writeString(status);
        dest.writeString(statusLayoutType);
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getAssignMan() {
        return assignMan;
    }

    public void setAssignMan(String assignMan) {
        this.assignMan = assignMan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusLayoutType() {
        return statusLayoutType;
    }

    public void setStatusLayoutType(String statusLayoutType) {
        this.statusLayoutType = statusLayoutType;
    }
}
