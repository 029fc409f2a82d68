/*
 * Parcelable holder of a user name, an address and an order id, so an instance can be placed in an
 * Intent or Bundle. The fields are set only by the Parcel constructor or from outside the class.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartOrderUser implements Parcelable {

    private String userName;
    private String address;
    private String orderId;

    public String getUserName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }

    public String getOrderId() {
        return orderId;
    }

    public SmartOrderUser() {
    }

    /**
     * Reads userName, address and orderId in that order, matching writeToParcel; a change to the
     * order on one side must be mirrored on the other.
     */
    protected SmartOrderUser(Parcel in) {
        this.userName = in.readString();
        this.address = in.readString();
        this.orderId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.address);
        dest.writeString(this.orderId);
    }

    /**
     * The static CREATOR that Android calls to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<SmartOrderUser> CREATOR = new Creator<SmartOrderUser>() {
        @Override
        public SmartOrderUser createFromParcel(Parcel source) {
            return new SmartOrderUser(source);
        }

        @Override
        public SmartOrderUser[] newArray(int size) {
            return new SmartOrderUser[size];
        }
    };
}
