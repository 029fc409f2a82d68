/*
 * Customer record of type, code and name strings that can be passed between Android components as
 * a Parcelable. writeToParcel writes the three strings in the order type, code, name, and the
 * Parcel constructor reads them back in that same order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerBean implements Parcelable {


    private String customerType;
    private String customerCode;
    private String customerName;

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, so this write order is the layout itself; reordering here
     * without changing the constructor would swap values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customerType);
        dest.writeString(this.customerCode);
        dest.writeString(this.customerName);
    }

    public CustomerBean() {
    }

    protected CustomerBean(Parcel in) {
        this.customerType = in.readString();
        this.customerCode = in.readString();
        this.customerName = in.readString();
    }

    /**
     * Required by Parcelable under this exact name; newArray returns an array of the requested
     * size with every slot null.
     */
    public static final Creator<CustomerBean> CREATOR = new Creator<CustomerBean>() {
        @Override
        public CustomerBean createFromParcel(Parcel source) {
            return new CustomerBean(source);
        }

        @Override
        public CustomerBean[] newArray(int size) {
            return new CustomerBean[size];
        }
    };
}
