/*
 * Receiver details for an address abroad: country, real name, address, phone, city and post code.
 * They are read-only and Parcelable, so they can be passed between Android components, and they
 * travel in declaration order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiverAbroadInfo implements Parcelable {

    /**
     * All six fields are strings with no setters, so inside this class only the parcel constructor
     * assigns them.
     */
    private String country;
    private String realName;
    private String address;
    private String phone;
    private String city;
    private String postCode;

    public String getCountry() {
        return country;
    }

    public String getRealName() {
        return realName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getPostCode() {
        return postCode;
    }

    public ReceiverAbroadInfo() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel. Because all six fields
     * are strings, a mismatch does not fail; it moves values into the wrong fields, so a phone
     * number could land in city.
     */
    protected ReceiverAbroadInfo(Parcel in) {
        this.country = in.readString();
        this.realName = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.city = in.readString();
        this.postCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.realName);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeString(this.city);
        dest.writeString(this.postCode);
    }

    /**
     * Android rebuilds receivers through this CREATOR by its exact name. newArray allocates an
     * array whose slots are all null.
     */
    public static final Creator<ReceiverAbroadInfo> CREATOR = new Creator<ReceiverAbroadInfo>() {
        @Override
        public ReceiverAbroadInfo createFromParcel(Parcel source) {
            return new ReceiverAbroadInfo(source);
        }

        @Override
        public ReceiverAbroadInfo[] newArray(int size) {
            return new ReceiverAbroadInfo[size];
        }
    };
}
