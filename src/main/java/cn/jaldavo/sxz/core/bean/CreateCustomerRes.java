/*
 * Wraps a single id string and carries it across Android Parcels. writeToParcel writes the id, and
 * the protected constructor, called by CREATOR, reads it back, with a null preserved as null.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateCustomerRes implements Parcelable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CreateCustomerRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    protected CreateCustomerRes(Parcel in) {
        this.id = in.readString();
    }

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<CreateCustomerRes> CREATOR = new Parcelable.Creator<CreateCustomerRes>() {
        @Override
        public CreateCustomerRes createFromParcel(Parcel source) {
            return new CreateCustomerRes(source);
        }

        @Override
        public CreateCustomerRes[] newArray(int size) {
            return new CreateCustomerRes[size];
        }
    };
}
