/*
 * Holds one scan record's failed-upload details as six strings and can pass between Android
 * components as a Parcel. The Parcel constructor and writeToParcel must handle the fields in the
 * same order.
 */
package cn.jaldavo.scan.db;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorUploadData implements Parcelable {

    public String waybillNo;
    public String uuid;
    public String opCode;
    public String errorDescription;
    public String versionNo;
    public String uploadStatus;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If one side is reordered
     * without the other, values land in the wrong fields.
     */
    protected ErrorUploadData(Parcel in) {
        waybillNo = in.readString();
        uuid = in.readString();
        opCode = in.readString();
        errorDescription = in.readString();
        versionNo = in.readString();
        uploadStatus = in.readString();
    }

    public ErrorUploadData() {

    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<ErrorUploadData> CREATOR = new Creator<ErrorUploadData>() {
        @Override
        public ErrorUploadData createFromParcel(Parcel in) {
            return new ErrorUploadData(in);
        }

        @Override
        public ErrorUploadData[] newArray(int size) {
            return new ErrorUploadData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(waybillNo);
        dest.writeString(uuid);
        dest.writeString(opCode);
        dest.writeString(errorDescription);
        dest.writeString(versionNo);
        dest.writeString(uploadStatus);
    }
}
