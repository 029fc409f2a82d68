/*
 * Delivery type option with a display name, description, int category, type string and two flags,
 * passable as a Parcelable. Fields are public, so callers can bypass the accessors; isSave has no
 * accessor and is reachable only directly. The parcel carries the six fields in declaration order,
 * read back the same way.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryTypeBean implements Parcelable {

    public String deliveryName;//名称
    public String dec;//描述
    public int type;//类别
    public String deliveryType;//类型
    public boolean isCheck;//true 已签收  false 其他
    public boolean isSave;//true 保存 false 没保存

    public DeliveryTypeBean() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Changes this instance only; unchecking other options in a list is left to the caller.
     */
    public void setCheck(boolean check) {

        isCheck = check;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deliveryName);
        dest.writeString(this.dec);
        dest.writeInt(this.type);
        dest.writeString(this.deliveryType);
        // Both flags follow the strings and int as single bytes and are read back with a nonzero
        // test, so any nonzero byte counts as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected DeliveryTypeBean(Parcel in) {
        this.deliveryName = in.readString();
        this.dec = in.readString();
        this.type = in.readInt();
        this.deliveryType = in.readString();
        this.isCheck = in.readByte() != 0;
        this.isSave = in.readByte() != 0;
    }

    public static final Creator<DeliveryTypeBean> CREATOR = new Creator<DeliveryTypeBean>() {
        @Override
        public DeliveryTypeBean createFromParcel(Parcel source) {
            return new DeliveryTypeBean(source);
        }

        @Override
        public DeliveryTypeBean[] newArray(int size) {
            return new DeliveryTypeBean[size];
        }
    };
}
