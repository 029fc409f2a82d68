/*
 * Carries one address group (its name, type and a list of string keys) across Android Parcels.
 * writeToParcel, the Parcel constructor and readFromParcel all use the same order: name, then
 * type, then key list. A field added to one of them must go in the same place in all three.
 * CREATOR builds new instances, while readFromParcel refills one that already exists.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddressGroupBean implements Parcelable{

    /**
     * 分组名称
     */
    private String groupName;

    /**
     * 分组类型
     */
    private String groupType;

    /**
     * 单据key集合
     */
    private List<String> groupKeyList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public List<String> getGroupKeyList() {
        return groupKeyList;
    }

    public void setGroupKeyList(List<String> groupKeyList) {
        this.groupKeyList = groupKeyList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeString(this.groupType);
        // A null list is written as a marker, and createStringArrayList on the read side gives
        // null back rather than an empty list.
        dest.writeStringList(this.groupKeyList);
    }

    public void readFromParcel(Parcel source) {
        this.groupName = source.readString();
        this.groupType = source.readString();
        this.groupKeyList = source.createStringArrayList();
    }

    public AddressGroupBean() {
    }

    protected AddressGroupBean(Parcel in) {
        this.groupName = in.readString();
        this.groupType = in.readString();
        this.groupKeyList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AddressGroupBean> CREATOR = new Parcelable.Creator<AddressGroupBean>() {
        @Override
        public AddressGroupBean createFromParcel(Parcel source) {
            return new AddressGroupBean(source);
        }

        @Override
        public AddressGroupBean[] newArray(int size) {
            return new AddressGroupBean[size];
        }
    };
}
