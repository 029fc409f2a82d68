/*
 * Holds one row of a call log as nine strings and can move between Android components as a Parcel.
 * Most setters return this so they can be chained. writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, must agree on the order of the fields.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description: 返回的日志
 */
public class CallListRes implements Parcelable {
    private String id;                          //id
    private String orderNo;                     //orderNo
    private String billCode;                    //billCode
    private String callType;                    //callType
    private String calledName;                  //calledName
    /**
     * calledTime and calledTimeStr are separate fields that are set independently. Nothing in this
     * class derives one from the other.
     */
    private String calledTime;                  //calledTime
    private String calledTimeStr;               //calledTimeStr
    private String status;                      //状态
    private String callDirection;


    public String getCallDirection() {
        return callDirection;
    }

    /**
     * This setter returns void, unlike most setters here, so it cannot be used in a setter chain.
     */
    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public String getCalledTimeStr() {
        return calledTimeStr;
    }

    public CallListRes setCalledTimeStr(String calledTimeStr) {
        this.calledTimeStr = calledTimeStr;
        return this;
    }


    public String getId() {
        return id;
    }


    public CallListRes setId(String id) {
        this.id = id;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public CallListRes setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getBillCode() {
        return billCode;
    }

    public CallListRes setBillCode(String billCode) {
        this.billCode = billCode;
        return this;
    }

    public String getCallType() {
        return callType;
    }

    public CallListRes setCallType(String callType) {
        this.callType = callType;
        return this;
    }

    public String getCalledName() {
        return calledName;
    }

    public CallListRes setCalledName(String calledName) {
        this.calledName = calledName;
        return this;
    }

    public String getCalledTime() {
        return calledTime;
    }

    public CallListRes setCalledTime(String calledTime) {
        this.calledTime = calledTime;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public CallListRes setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orderNo);
        dest.writeString(this.billCode);
        dest.writeString(this.callType);
        dest.writeString(this.calledName);
        dest.writeString(this.calledTime);
        // The order written to the Parcel differs from the declaration order: status is written
        // before calledTimeStr, and callDirection comes last. The Parcel constructor follows this
        // written order, not the declaration order.
        dest.writeString(this.status);
        dest.writeString(this.calledTimeStr);
        dest.writeString(this.callDirection);
    }

    public CallListRes() {
    }

    /**
     * Reads the nine strings in the same order writeToParcel wrote them. Adding a field means
     * adding it at the same position on both sides.
     */
    protected CallListRes(Parcel in) {
        this.id = in.readString();
        this.orderNo = in.readString();
        this.billCode = in.readString();
        this.callType = in.readString();
        this.calledName = in.readString();
        this.calledTime = in.readString();
        this.status = in.readString();
        this.calledTimeStr = in.readString();
        this.callDirection = in.readString();
    }

    /**
     * Android finds this static CREATOR field to rebuild a CallListRes from a Parcel. newArray
     * only allocates an array of the requested size.
     */
    public static final Creator<CallListRes> CREATOR = new Creator<CallListRes>() {
        @Override
        public CallListRes createFromParcel(Parcel source) {
            return new CallListRes(source);
        }

        @Override
        public CallListRes[] newArray(int size) {
            return new CallListRes[size];
        }
    };


}
