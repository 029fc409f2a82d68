/*
 * Holds a status reply made of a boolean flag, a result text, a status code and message, and a
 * record count, and can move between Android components as a Parcel. writeToParcel and the
 * protected Parcel constructor, which CREATOR calls, must handle the five values in one fixed
 * order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxStatusBean implements Parcelable {
    /**
     * Status : false 是否有短信
     * ResultValue : 短信账号 余额：15.50
     * StatusCode :
     * StatusMessage :
     * RecordCount : 0
     */

    private boolean Status;
    private String ResultValue;
    private String StatusCode;
    private String StatusMessage;
    private int RecordCount;

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getResultValue() {
        return ResultValue;
    }

    public void setResultValue(String resultValue) {
        ResultValue = resultValue;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        StatusMessage = statusMessage;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        RecordCount = recordCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a single byte, 1 for true and 0 for false. The Parcel constructor
        // reads any nonzero byte back as true.
        dest.writeByte(this.Status ? (byte) 1 : (byte) 0);
        dest.writeString(this.ResultValue);
        dest.writeString(this.StatusCode);
        dest.writeString(this.StatusMessage);
        dest.writeInt(this.RecordCount);
    }

    public BoxStatusBean() {
    }

    /**
     * Reads a byte, then three strings, then an int, in the same order writeToParcel wrote them.
     * Reordering either side shifts every later value into the wrong field.
     */
    protected BoxStatusBean(Parcel in) {
        this.Status = in.readByte() != 0;
        this.ResultValue = in.readString();
        this.StatusCode = in.readString();
        this.StatusMessage = in.readString();
        this.RecordCount = in.readInt();
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<BoxStatusBean> CREATOR = new Parcelable.Creator<BoxStatusBean>() {
        @Override
        public BoxStatusBean createFromParcel(Parcel source) {
            return new BoxStatusBean(source);
        }

        @Override
        public BoxStatusBean[] newArray(int size) {
            return new BoxStatusBean[size];
        }
    };
}
