/*
 * Holds a set of string fields and the related calls, grouped as a list of lists of Calls entries,
 * and can move between Android components as a Parcel. The outer object writes its ten values,
 * with the nested calls as one list of lists. Its protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Each Calls entry parcels itself through its own
 * writeToParcel and CREATOR. Three getters pass their field through CommonUtils.checkIsEmpty; the
 * rest return the field as stored.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 返回基本信息
 */
public class CallDetailRes implements Parcelable {
    private String id;               // "id": "",
    private String orderNo;          // "orderNo": "string",
    private String billCode;         //"billCode": "string",
    private String callType;         //"callType": "string",
    private String calledName;       //"calledName": "string"
    private String receiverAddress;  //收件人地址
    private String senderAddress;    //寄件人地址
    private String realNo;           //电话
    /**
     * The outer list holds the groups, and each inner list holds the Calls in one group. After
     * unparceling, this is a freshly created ArrayList, so it is not null at that point.
     */
    private List<List<Calls>> calls;
    private String showType;

    public CallDetailRes() {

    }

    public String getRealNo() {
        return realNo;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Most setters return this so they can be chained, as in new
     * CallDetailRes().setId(a).setBillCode(b). setShowType returns void, so it cannot be part of
     * such a chain.
     */
    public CallDetailRes setRealNo(String realNo) {
        this.realNo = realNo;
        return this;
    }

    public List<List<Calls>> getCalls() {
        return calls;
    }

    public CallDetailRes setCalls(List<List<Calls>> calls) {
        this.calls = calls;
        return this;
    }

    public String getId() {
        return id;
    }

    public CallDetailRes setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Like getBillCode and getCalledName, this returns the field after passing it through
     * CommonUtils.checkIsEmpty instead of returning it raw.
     */
    public String getOrderNo() {
        return CommonUtils.checkIsEmpty(orderNo);
    }

    public CallDetailRes setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getBillCode() {
        return CommonUtils.checkIsEmpty(billCode);
    }

    public CallDetailRes setBillCode(String billCode) {
        this.billCode = billCode;
        return this;
    }

    public String getCallType() {
        return callType;
    }

    public CallDetailRes setCallType(String callType) {
        this.callType = callType;
        return this;
    }

    public String getCalledName() {
        return CommonUtils.checkIsEmpty(calledName);
    }

    public CallDetailRes setCalledName(String calledName) {
        this.calledName = calledName;
        return this;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public CallDetailRes setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
        return this;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public CallDetailRes setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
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
        dest.writeString(this.receiverAddress);
        dest.writeString(this.senderAddress);
        dest.writeString(this.realNo);
        // writeList writes each inner list as a generic value, and that in turn writes every Calls
        // inside it through Calls.writeToParcel.
        dest.writeList(this.calls);
        dest.writeString(this.showType);
    }

    /**
     * Reads the same ten values in the order writeToParcel wrote them.
     */
    protected CallDetailRes(Parcel in) {
        this.id = in.readString();
        this.orderNo = in.readString();
        this.billCode = in.readString();
        this.callType = in.readString();
        this.calledName = in.readString();
        this.receiverAddress = in.readString();
        this.senderAddress = in.readString();
        this.realNo = in.readString();
        this.calls = new ArrayList<List<Calls>>();
        // Passing the Calls class loader lets the Parcel instantiate the Calls entries nested
        // inside the inner lists when they are read back.
        in.readList(this.calls, Calls.class.getClassLoader());
        this.showType = in.readString();
    }

    /**
     * Android finds this static CREATOR field when a CallDetailRes is read from a Parcel, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<CallDetailRes> CREATOR = new Creator<CallDetailRes>() {
        @Override
        public CallDetailRes createFromParcel(Parcel source) {
            return new CallDetailRes(source);
        }

        @Override
        public CallDetailRes[] newArray(int size) {
            return new CallDetailRes[size];
        }
    };

    /**
     * @description: 详情对象
     */
    public static class Calls implements Parcelable {
        private String time;        //"time": "string",
        private String fileSize;    //"fileSize": "string",
        private String callLasted;  //"callLasted": "string",
        private String fileUrl;     //"fileUrl": "string",
        private String status;       // 拨打说明
        private String startTimeStr;    //开始时间
        private String groupHead; // 是否是分组的开头

        public Calls() {
        }

        public String getGroupHead() {
            return groupHead;
        }

        public Calls setGroupHead(String groupHead) {
            this.groupHead = groupHead;
            return this;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public Calls setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
            return this;
        }

        public String getTime() {
            return time;
        }

        public Calls setTime(String time) {
            this.time = time;
            return this;
        }

        public String getFileSize() {
            return fileSize;
        }

        public Calls setFileSize(String fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public String getCallLasted() {
            return callLasted;
        }

        public Calls setCallLasted(String callLasted) {
            this.callLasted = callLasted;
            return this;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public Calls setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public String getStatus() {
            return status;
        }

        public Calls setStatus(String status) {
            this.status = status;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes six strings in this order. The Parcel constructor below must read them in the
            // same order.
            dest.writeString(this.time);
            dest.writeString(this.fileSize);
            dest.writeString(this.callLasted);
            dest.writeString(this.fileUrl);
            dest.writeString(this.status);
            dest.writeString(this.startTimeStr);
        }

        protected Calls(Parcel in) {
            this.time = in.readString();
            this.fileSize = in.readString();
            this.callLasted = in.readString();
            this.fileUrl = in.readString();
            this.status = in.readString();
            this.startTimeStr = in.readString();
        }

        /**
         * This CREATOR is found by the Parcel when it rebuilds each Calls entry inside the nested
         * lists that CallDetailRes reads.
         */
        public static final Creator<Calls> CREATOR = new Creator<Calls>() {
            @Override
            public Calls createFromParcel(Parcel source) {
                return new Calls(source);
            }

            @Override
            public Calls[] newArray(int size) {
                return new Calls[size];
            }
        };
    }
}
