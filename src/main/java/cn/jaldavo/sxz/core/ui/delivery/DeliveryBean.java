/*
 * Holds one page of delivery records, with page size and total size kept as strings, and can be
 * passed through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order (pageSize, totalSize, then records) or reading will misalign.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.db.Delivery;

import java.util.List;

public class DeliveryBean implements Parcelable {

    private String pageSize;

    private String totalSize;

    private List<Delivery> records;

    public DeliveryBean() {
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public List<Delivery> getRecords() {
        return records;
    }

    public void setRecords(List<Delivery> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageSize);
        dest.writeString(this.totalSize);
        // writeTypedList writes each Delivery with its own writeToParcel. A null list is written
        // as a marker and comes back as null.
        dest.writeTypedList(this.records);
    }

    protected DeliveryBean(Parcel in) {
        this.pageSize = in.readString();
        this.totalSize = in.readString();
        // Delivery.CREATOR rebuilds each record, so it must read fields in the same order that
        // Delivery writes them.
        this.records = in.createTypedArrayList(Delivery.CREATOR);
    }

    public static final Parcelable.Creator<DeliveryBean> CREATOR = new Parcelable.Creator<DeliveryBean>() {
        @Override
        public DeliveryBean createFromParcel(Parcel source) {
            return new DeliveryBean(source);
        }

        @Override
        public DeliveryBean[] newArray(int size) {
            return new DeliveryBean[size];
        }
    };
}
