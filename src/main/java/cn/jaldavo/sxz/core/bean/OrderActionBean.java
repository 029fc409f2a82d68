/*
 * Parcelable node with value, color, size and title strings and a list of child nodes of the same
 * type, so a whole tree travels through one Parcel.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderActionBean implements Parcelable {

    private String value;
    private String color;
    private String size;
    private List<OrderActionBean> tags;
    private String title;

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public List<OrderActionBean> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public OrderActionBean() {
    }

    protected OrderActionBean(Parcel in) {
        this.value = in.readString();
        this.color = in.readString();
        this.size = in.readString();
        // Rebuilds the children recursively through CREATOR and returns null if null was written,
        // so tags may be null after unparcelling.
        this.tags = in.createTypedArrayList(OrderActionBean.CREATOR);
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.color);
        dest.writeString(this.size);
        dest.writeTypedList(this.tags);
        dest.writeString(this.title);
    }

    public static final Creator<OrderActionBean> CREATOR = new Creator<OrderActionBean>() {
        @Override
        public OrderActionBean createFromParcel(Parcel source) {
            return new OrderActionBean(source);
        }

        @Override
        public OrderActionBean[] newArray(int size) {
            return new OrderActionBean[size];
        }
    };
}
