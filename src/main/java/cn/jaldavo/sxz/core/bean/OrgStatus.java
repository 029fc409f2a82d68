/*
 * Wraps a single signing-control string so it can travel in a Parcel. writeToParcel writes just
 * that one string and the Parcel constructor reads it back, and a null value survives the round
 * trip as null.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: (机构状态信息)
 */

public class OrgStatus implements Parcelable {
    /**
     * 签约状态
     */
    private String signControl;

    public String getSignControl() {
        return signControl;
    }

    public void setSignControl(String signControl) {
        this.signControl = signControl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds exactly one entry, so any added field must be written here and read in
        // the constructor at the same position.
        dest.writeString(this.signControl);
    }

    public OrgStatus() {
    }

    protected OrgStatus(Parcel in) {
        this.signControl = in.readString();
    }

    public static final Parcelable.Creator<OrgStatus> CREATOR = new Parcelable.Creator<OrgStatus>() {
        @Override
        public OrgStatus createFromParcel(Parcel source) {
            return new OrgStatus(source);
        }

        @Override
        public OrgStatus[] newArray(int size) {
            return new OrgStatus[size];
        }
    };
}
