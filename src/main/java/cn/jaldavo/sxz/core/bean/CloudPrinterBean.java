/*
 * Describes one cloud printer by name, key and type and passes it between Android components as a
 * Parcelable. writeToParcel writes the three strings in that order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云打印机信息
 */
public class CloudPrinterBean implements Parcelable {

    private String printName;
    private String printKey;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public String getPrintKey() {
        return printKey;
    }

    public void setPrintKey(String printKey) {
        this.printKey = printKey;
    }

    public CloudPrinterBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order printName, printKey, type must match the constructor below; a null string is
        // written and read back as null.
        dest.writeString(this.printName);
        dest.writeString(this.printKey);
        dest.writeString(this.type);
    }

    protected CloudPrinterBean(Parcel in) {
        this.printName = in.readString();
        this.printKey = in.readString();
        this.type = in.readString();
    }

    public static final Creator<CloudPrinterBean> CREATOR = new Creator<CloudPrinterBean>() {
        @Override
        public CloudPrinterBean createFromParcel(Parcel source) {
            return new CloudPrinterBean(source);
        }

        @Override
        public CloudPrinterBean[] newArray(int size) {
            return new CloudPrinterBean[size];
        }
    };
}
