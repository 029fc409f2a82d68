/*
 * Wraps a batch result: fail and success counts, a message and a list of ResultListBean entries,
 * each with ten string fields. The outer bean writes its scalars first and then the list with
 * writeTypedList. Its Parcel constructor reads them back in the same order and rebuilds each entry
 * through ResultListBean.CREATOR. No field has an initializer, so getResultList and every string
 * getter can return null.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RespSendOrdersBean implements Parcelable {

    private int fail;
    private int success;
    private String message;
    /**
     * Null until set or read; writeTypedList accepts null and createTypedArrayList then returns
     * null, so consumers must check before iterating.
     */
    private List<ResultListBean> resultList;

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fixed as fail, success, message, resultList, and the constructor below
        // mirrors it field by field.
        dest.writeInt(this.fail);
        dest.writeInt(this.success);
        dest.writeString(this.message);
        dest.writeTypedList(this.resultList);
    }

    public RespSendOrdersBean() {
    }

    protected RespSendOrdersBean(Parcel in) {
        this.fail = in.readInt();
        this.success = in.readInt();
        this.message = in.readString();
        // The element CREATOR is needed because writeTypedList stores no class names; entries come
        // back in their written order.
        this.resultList = in.createTypedArrayList(ResultListBean.CREATOR);
    }

    /**
     * The framework finds this exact static field by name when reading a RespSendOrdersBean or
     * building an array of them.
     */
    public static final Parcelable.Creator<RespSendOrdersBean> CREATOR = new Parcelable.Creator<RespSendOrdersBean>() {
        @Override
        public RespSendOrdersBean createFromParcel(Parcel source) {
            return new RespSendOrdersBean(source);
        }

        @Override
        public RespSendOrdersBean[] newArray(int size) {
            return new RespSendOrdersBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One per-order entry of the batch result; its message and status are separate from the outer
     * bean's message.
     */
    public static class ResultListBean implements Parcelable {

        private String receiverAddress;
        private String receiverId;
        private String receiverProv;
        private String orderId;
        private String receiverName;
        private String printCode;
        private String receiverMobile;
        private String message;
        private String receiverCity;
        private String status;

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverProv() {
            return receiverProv;
        }

        public void setReceiverProv(String receiverProv) {
            this.receiverProv = receiverProv;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getPrintCode() {
            return printCode;
        }

        public void setPrintCode(String printCode) {
            this.printCode = printCode;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getReceiverCity() {
            return receiverCity;
        }

        public void setReceiverCity(String receiverCity) {
            this.receiverCity = receiverCity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten strings are written in declaration order, and ResultListBean(Parcel) reads the
            // same ten in the same sequence, so a new field must take the same position on both
            // sides.
            dest.writeString(this.receiverAddress);
            dest.writeString(this.receiverId);
            dest.writeString(this.receiverProv);
            dest.writeString(this.orderId);
            dest.writeString(this.receiverName);
            dest.writeString(this.printCode);
            dest.writeString(this.receiverMobile);
            dest.writeString(this.message);
            dest.writeString(this.receiverCity);
            dest.writeString(this.status);
        }

        public ResultListBean() {
        }

        protected ResultListBean(Parcel in) {
            this.receiverAddress = in.readString();
            this.receiverId = in.readString();
            this.receiverProv = in.readString();
            this.orderId = in.readString();
            this.receiverName = in.readString();
            this.printCode = in.readString();
            this.receiverMobile = in.readString();
            this.message = in.readString();
            this.receiverCity = in.readString();
            this.status = in.readString();
        }

        public static final Parcelable.Creator<ResultListBean> CREATOR = new Parcelable.Creator<ResultListBean>() {
            @Override
            public ResultListBean createFromParcel(Parcel source) {
                return new ResultListBean(source);
            }

            @Override
            public ResultListBean[] newArray(int size) {
                return new ResultListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
