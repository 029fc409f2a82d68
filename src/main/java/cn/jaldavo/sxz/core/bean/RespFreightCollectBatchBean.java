/*
 * Carries a batch freight-collect response: a success flag, result value, status code and message,
 * a record count kept as a string, and a list of bill-code and amount pairs. The outer bean and
 * its nested DataBean are both Parcelable. The outer writeToParcel writes its scalar fields and
 * then passes the list to writeTypedList, which calls each DataBean's writeToParcel. Reading runs
 * the same path back through the two CREATORs.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RespFreightCollectBatchBean implements Parcelable {

    private boolean Status;
    private String ResultValue;
    private String StatusCode;
    private String StatusMessage;
    private String RecordCount;
    /**
     * Starts as an empty list, so getData on a freshly constructed bean returns no records rather
     * than null; setData or unparceling can replace it, including with null.
     */
    private List<DataBean> Data = new ArrayList<>();

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean Status) {
        this.Status = Status;
    }

    public String getResultValue() {
        return ResultValue;
    }

    public void setResultValue(String ResultValue) {
        this.ResultValue = ResultValue;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String StatusMessage) {
        this.StatusMessage = StatusMessage;
    }

    public String getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(String RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One entry of the response list; both values stay strings, so Amount is not parsed or checked
     * here.
     */
    public static class DataBean implements Parcelable {

        private String BillCode;
        private String Amount;

        public String getBillCode() {
            return BillCode;
        }

        public void setBillCode(String BillCode) {
            this.BillCode = BillCode;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // BillCode must stay first and Amount second to match the Parcel constructor.
            dest.writeString(this.BillCode);
            dest.writeString(this.Amount);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.BillCode = in.readString();
            this.Amount = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is packed into one byte, 1 for true and 0 for false; the reading side treats
        // any nonzero byte as true.
        dest.writeByte(this.Status ? (byte) 1 : (byte) 0);
        dest.writeString(this.ResultValue);
        dest.writeString(this.StatusCode);
        dest.writeString(this.StatusMessage);
        dest.writeString(this.RecordCount);
        // writeTypedList writes a count and then each element; a null list is written as a count
        // of -1.
        dest.writeTypedList(this.Data);
    }

    public RespFreightCollectBatchBean() {
    }

    protected RespFreightCollectBatchBean(Parcel in) {
        this.Status = in.readByte() != 0;
        this.ResultValue = in.readString();
        this.StatusCode = in.readString();
        this.StatusMessage = in.readString();
        this.RecordCount = in.readString();
        // createTypedArrayList builds a new ArrayList with DataBean.CREATOR, or returns null when
        // the writer had a null list. So Data can be null after unparceling even though the field
        // initializer sets an empty list.
        this.Data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<RespFreightCollectBatchBean> CREATOR = new Parcelable.Creator<RespFreightCollectBatchBean>() {
        @Override
        public RespFreightCollectBatchBean createFromParcel(Parcel source) {
            return new RespFreightCollectBatchBean(source);
        }

        @Override
        public RespFreightCollectBatchBean[] newArray(int size) {
            return new RespFreightCollectBatchBean[size];
        }
    };
}
