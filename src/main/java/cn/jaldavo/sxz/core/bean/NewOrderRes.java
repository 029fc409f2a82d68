/*
 * Parcelable pair of a totalNum string and a list of OrderRes. writeToParcel writes totalNum then
 * the list via writeList, and the Parcel constructor reads them in that order into a fresh
 * ArrayList.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewOrderRes implements Parcelable {
    private String totalNum;
    private List<OrderRes> list;


    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<OrderRes> getList() {
        return list;
    }

    public void setList(List<OrderRes> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalNum);
        dest.writeList(this.list);
    }

    public NewOrderRes() {
    }

    protected NewOrderRes(Parcel in) {
        this.totalNum = in.readString();
        this.list = new ArrayList<OrderRes>();
        // OrderRes's class loader resolves the class names that writeList stored per element. A
        // null list written there reads back as this empty list, and totalNum is never checked
        // against the list size.
        in.readList(this.list, OrderRes.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewOrderRes> CREATOR = new Parcelable.Creator<NewOrderRes>() {
        @Override
        public NewOrderRes createFromParcel(Parcel source) {
            return new NewOrderRes(source);
        }

        @Override
        public NewOrderRes[] newArray(int size) {
            return new NewOrderRes[size];
        }
    };
}
