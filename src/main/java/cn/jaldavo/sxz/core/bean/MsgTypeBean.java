/*
 * Pairs an Id with a Name as strings and makes the pair Parcelable: writeToParcel writes Id then
 * Name, the Parcel constructor reads them in that order, and CREATOR rebuilds instances for
 * Parcel.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgTypeBean implements Parcelable {

    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Name);
    }

    public MsgTypeBean() {
    }

    /**
     * Reads must follow the write order exactly; swapping the two reads would put the name into Id
     * and the id into Name.
     */
    protected MsgTypeBean(Parcel in) {
        this.Id = in.readString();
        this.Name = in.readString();
    }

    public static final Parcelable.Creator<MsgTypeBean> CREATOR = new Parcelable.Creator<MsgTypeBean>() {
        @Override
        public MsgTypeBean createFromParcel(Parcel source) {
            return new MsgTypeBean(source);
        }

        @Override
        public MsgTypeBean[] newArray(int size) {
            return new MsgTypeBean[size];
        }
    };
}
