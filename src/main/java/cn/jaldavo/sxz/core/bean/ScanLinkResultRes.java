/*
 * Wraps a single orderId string so it can be passed as a Parcelable. With no no-arg constructor,
 * instances come only from the orderId constructor or from a Parcel.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanLinkResultRes implements Parcelable{

    private String orderId;

    public ScanLinkResultRes(String orderId) {
        this.orderId = orderId;
    }


    protected ScanLinkResultRes(Parcel in) {
        orderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written; the Parcel constructor reads it back as one string, and a null
        // is preserved as null.
        dest.writeString(orderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanLinkResultRes> CREATOR = new Creator<ScanLinkResultRes>() {
        @Override
        public ScanLinkResultRes createFromParcel(Parcel in) {
            return new ScanLinkResultRes(in);
        }

        @Override
        public ScanLinkResultRes[] newArray(int size) {
            return new ScanLinkResultRes[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
