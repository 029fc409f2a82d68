/*
 * One group of deliveries for a list: a count, a name, a checked flag, whether grouping applies
 * and the Delivery entries themselves, passable between Android components as a Parcelable. count
 * is stored on its own and is not taken from the list size, so the two can disagree unless callers
 * set both.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.db.Delivery;

import java.util.List;

public class DeliveryGroupWrapEntity implements Parcelable {

    private int count;
    private String groupName;
    private boolean groupChecked;
    private List<Delivery> delivery;//对应的条目
    private boolean group;//是否需要分组

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public List<Delivery> getDelivery() {
        return delivery;
    }

    public void setDelivery(List<Delivery> delivery) {
        this.delivery = delivery;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isGroupChecked() {
        return groupChecked;
    }

    public void setGroupChecked(boolean groupChecked) {
        this.groupChecked = groupChecked;
    }

    public DeliveryGroupWrapEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.groupName);
        dest.writeByte(this.groupChecked ? (byte) 1 : (byte) 0);
        // writeTypedList sends each Delivery through its own writeToParcel; a null list is written
        // as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.delivery);
        dest.writeByte(this.group ? (byte) 1 : (byte) 0);
    }

    protected DeliveryGroupWrapEntity(Parcel in) {
        this.count = in.readInt();
        this.groupName = in.readString();
        this.groupChecked = in.readByte() != 0;
        // Needs Delivery.CREATOR to rebuild each element, and must sit at the same point as the
        // write, between groupChecked and group.
        this.delivery = in.createTypedArrayList(Delivery.CREATOR);
        this.group = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeliveryGroupWrapEntity> CREATOR = new Creator<DeliveryGroupWrapEntity>() {
        @Override
        public DeliveryGroupWrapEntity createFromParcel(Parcel source) {
            return new DeliveryGroupWrapEntity(source);
        }

        @Override
        public DeliveryGroupWrapEntity[] newArray(int size) {
            return new DeliveryGroupWrapEntity[size];
        }
    };
}
