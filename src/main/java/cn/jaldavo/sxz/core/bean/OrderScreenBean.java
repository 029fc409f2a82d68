/*
 * Represents one entry in a multi-select filter list, either a title row or a selectable content
 * row, told apart by itemType, which a multi-type adapter reads through getItemType. Most setters
 * return this, so an entry can be built in one chained expression. The parcel methods carry title,
 * content, parent, checked and itemType in one shared order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @aboutContent : 订单查询多选项Bean
 */
public class OrderScreenBean implements MultiItemEntity, Parcelable {
    private String title, content, parent;
    /**
     * These are the intended itemType values. A bean built with the no-argument constructor
     * reports 0, which is neither, until setItemType is called.
     */
    public static final int TITLE = 1;
    public static final int CONTENT = 2;
    private boolean checked;
    private int itemType;
    /**
     * The parcel methods do not include this field, so a copy rebuilt through CREATOR has it null.
     */
    private DeliveryCondition.GroupValueBean groupValueBean;

    public DeliveryCondition.GroupValueBean getGroupValueBean() {
        return groupValueBean;
    }

    public void setGroupValueBean(DeliveryCondition.GroupValueBean groupValueBean) {
        this.groupValueBean = groupValueBean;
    }

    public String getParent() {
        return parent;
    }

    public OrderScreenBean setParent(String parent) {
        this.parent = parent;
        return this;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot sit inside a setter chain.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public OrderScreenBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public OrderScreenBean setContent(String content) {
        this.content = content;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public OrderScreenBean setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * Returns whatever setItemType stored, with no check that it is TITLE or CONTENT.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public OrderScreenBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.parent);
        // checked goes as one byte, 1 or 0, and is read back as true for any nonzero value.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
    }

    /**
     * Reads in exactly the order writeToParcel writes, and groupValueBean stays null.
     */
    protected OrderScreenBean(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.parent = in.readString();
        this.checked = in.readByte() != 0;
        this.itemType = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild entries from a parcel. newArray only
     * allocates, so every slot starts null.
     */
    public static final Parcelable.Creator<OrderScreenBean> CREATOR = new Parcelable.Creator<OrderScreenBean>() {
        @Override
        public OrderScreenBean createFromParcel(Parcel source) {
            return new OrderScreenBean(source);
        }

        @Override
        public OrderScreenBean[] newArray(int size) {
            return new OrderScreenBean[size];
        }
    };
}
