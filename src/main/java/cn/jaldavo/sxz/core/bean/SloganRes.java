/*
 * Parcelable holder for a print slogan and its status, both parcelled as strings. writeToParcel
 * writes printSlogan before status, and the Parcel constructor called by CREATOR reads them back
 * in that same order. The only constructor takes a Parcel and is protected, so outside this
 * package and its subclasses, instances come from CREATOR.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SloganRes implements Parcelable {
    private String printSlogan;//口号
    private String status;//开启口号标识

    protected SloganRes(Parcel in) {
        printSlogan = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(printSlogan);
        dest.writeString(status);
    }

    public static final Creator<SloganRes> CREATOR = new Creator<SloganRes>() {
        @Override
        public SloganRes createFromParcel(Parcel in) {
            return new SloganRes(in);
        }

        @Override
        public SloganRes[] newArray(int size) {
            return new SloganRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPrintSlogan() {
        return printSlogan;
    }

    public void setPrintSlogan(String printSlogan) {
        this.printSlogan = printSlogan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
