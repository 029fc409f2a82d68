/*
 * Represents one pre-group label a user can pick, with an id, name, numeric type and two UI flags,
 * and passes it through Android Parcels. Only id, groupName and type are written and read, in that
 * order, by writeToParcel, readFromParcel and the Parcel constructor. ownEdit and isCheck are left
 * out, so any copy rebuilt from a Parcel has both set to false.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预分组标签
 */
public class PreAddressGroup implements Parcelable{
    private int id; //标示
    private String groupName; //分组名称
    private int type; //分组标示
    private boolean ownEdit; //用户自己新增的标签
    private boolean isCheck; //是否选中

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOwnEdit() {
        return ownEdit;
    }

    public void setOwnEdit(boolean ownEdit) {
        this.ownEdit = ownEdit;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter is named check while the field is isCheck, so the assignment needs no this
     * prefix.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public static Creator<PreAddressGroup> getCREATOR() {
        return CREATOR;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.groupName);
        dest.writeInt(this.type);
    }

    /**
     * Refills this existing instance from the Parcel and leaves ownEdit and isCheck at whatever
     * values they already had.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.groupName = source.readString();
        this.type = source.readInt();
    }

    public PreAddressGroup() {
    }

    protected PreAddressGroup(Parcel in) {
        this.id = in.readInt();
        this.groupName = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<PreAddressGroup> CREATOR = new Parcelable.Creator<PreAddressGroup>() {
        @Override
        public PreAddressGroup createFromParcel(Parcel source) {
            return new PreAddressGroup(source);
        }

        @Override
        public PreAddressGroup[] newArray(int size) {
            return new PreAddressGroup[size];
        }
    };
}
