/*
 * Wraps a list of EmployeeBillDetailListBean records so the whole list travels in one Parcel.
 * writeTypedList writes a count and then each record through its own writeToParcel. readFromParcel
 * and the Parcel constructor both rebuild the list with createTypedArrayList and the record
 * class's CREATOR.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EmployeeBillDetailListInfo implements Parcelable {
    /**
     * A null list is written as a negative count, and createTypedArrayList then returns null. So
     * null stays null rather than becoming an empty list.
     */
    private List<EmployeeBillDetailListBean> items;

    public List<EmployeeBillDetailListBean> getItems() {
        return items;
    }

    public void setItems(List<EmployeeBillDetailListBean> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
    }

    public void readFromParcel(Parcel source) {
        this.items = source.createTypedArrayList(EmployeeBillDetailListBean.CREATOR);
    }

    public EmployeeBillDetailListInfo() {
    }

    protected EmployeeBillDetailListInfo(Parcel in) {
        this.items = in.createTypedArrayList(EmployeeBillDetailListBean.CREATOR);
    }

    public static final Creator<EmployeeBillDetailListInfo> CREATOR = new Creator<EmployeeBillDetailListInfo>() {
        @Override
        public EmployeeBillDetailListInfo createFromParcel(Parcel source) {
            return new EmployeeBillDetailListInfo(source);
        }

        @Override
        public EmployeeBillDetailListInfo[] newArray(int size) {
            return new EmployeeBillDetailListInfo[size];
        }
    };
}
