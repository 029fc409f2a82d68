/*
 * Holds a receiver's overseas print details as six strings: name, phone, country, city, address
 * and postcode. It is Parcelable so it can travel in a Parcel. writeToParcel and the protected
 * Parcel constructor must handle the fields in the same order, and Android uses CREATOR to rebuild
 * instances.
 */
package cn.jaldavo.android.bluetoothlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收件人海外信息，随 PrintBean 一起打包传递，国际件模板用它打印收件人国家、城市和地址。
 */
public class ReceiverAbroadPrintInfo implements Parcelable {
    private String realName;
    private String phone;
    private String country;
    private String city;
    private String address;
    private String postCode;

    /**
     * Empty constructor for building an instance with setters; the Parcel constructor below is the
     * one CREATOR calls.
     */
    public ReceiverAbroadPrintInfo() {
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Android's Parcelable contract requires a public static field named CREATOR; without it,
     * reading this class from a Parcel fails.
     */
    public static final Parcelable.Creator<ReceiverAbroadPrintInfo> CREATOR = new Parcelable.Creator<ReceiverAbroadPrintInfo>() {
        @Override
        public ReceiverAbroadPrintInfo createFromParcel(Parcel source) {
            return new ReceiverAbroadPrintInfo(source);
        }

        @Override
        public ReceiverAbroadPrintInfo[] newArray(int size) {
            return new ReceiverAbroadPrintInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the read order below: realName, phone, country, city, address,
        // postCode. writeString accepts null, so unset fields come back as null.
        dest.writeString(this.realName);
        dest.writeString(this.phone);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.postCode);
    }

    protected ReceiverAbroadPrintInfo(Parcel in) {
        this.realName = in.readString();
        this.phone = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.postCode = in.readString();
    }
}
