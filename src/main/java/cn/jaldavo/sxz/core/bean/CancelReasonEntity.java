/*
 * Pairs a reason string with a boolean check flag. It parcels them as a string followed by a byte,
 * and the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelReasonEntity implements Parcelable {
    private String reason;
    private boolean check;

    /**
     * Sets both values. The no-argument constructor below leaves reason null and check false.
     */
    public CancelReasonEntity(String reason, boolean check) {
        this.reason = reason;
        this.check = check;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reason);
        // The flag is written as one byte, 1 for true and 0 for false. Reading treats any nonzero
        // byte as true.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    public CancelReasonEntity() {
    }

    protected CancelReasonEntity(Parcel in) {
        this.reason = in.readString();
        this.check = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CancelReasonEntity> CREATOR = new Parcelable.Creator<CancelReasonEntity>() {
        @Override
        public CancelReasonEntity createFromParcel(Parcel source) {
            return new CancelReasonEntity(source);
        }

        @Override
        public CancelReasonEntity[] newArray(int size) {
            return new CancelReasonEntity[size];
        }
    };
}
