package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TempEntity implements Parcelable {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public TempEntity(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        // checked goes out as a single byte, 1 or 0.
        parcel.writeByte(checked?(byte)1:(byte)0);
    }

    /**
     * Reads name, then checked, the same order as writeToParcel; any non-zero byte reads as true.
     */
    protected TempEntity(Parcel parcel) {
        name = parcel.readString();
        checked = parcel.readByte() != 0;
    }

    public static final Parcelable.Creator<TempEntity> CREATOR = new Parcelable.Creator<TempEntity>() {
        @Override
        public TempEntity createFromParcel(Parcel in) {
            return new TempEntity(in);
        }

        @Override
        public TempEntity[] newArray(int size) {
            return new TempEntity[size];
        }
    };



}
