/*
 * Holds one WuTongAccountInfo record and three lists of the same type, and moves them through a
 * Parcel. writeToParcel writes the record with writeParcelable and each list with writeTypedList;
 * the Parcel constructor and readFromParcel read them back in the same order, rebuilding lists
 * through WuTongAccountInfo.CREATOR.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WuTongAccoutResultBean implements Parcelable {
    private WuTongAccountInfo accountInfo;
    private List<WuTongAccountInfo> userList;
    private List<WuTongAccountInfo> tempUserList;
    private List<WuTongAccountInfo> employeeInfoList;


    public List<WuTongAccountInfo> getEmployeeInfoList() {
        return employeeInfoList;
    }

    public void setEmployeeInfoList(List<WuTongAccountInfo> employeeInfoList) {
        this.employeeInfoList = employeeInfoList;
    }

    public WuTongAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(WuTongAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public List<WuTongAccountInfo> getTempUserList() {
        return tempUserList;
    }

    public void setTempUserList(List<WuTongAccountInfo> tempUserList) {
        this.tempUserList = tempUserList;
    }

    public List<WuTongAccountInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<WuTongAccountInfo> userList) {
        this.userList = userList;
    }


    /**
     * No-argument constructor leaves the record and all three lists null.
     */
    public WuTongAccoutResultBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here, record then userList, tempUserList, employeeInfoList, is the parcel layout
        // both readers rely on.
        dest.writeParcelable(accountInfo, flags);
        // A null list is written as a marker and createTypedArrayList turns it back into null, not
        // an empty list, so getters can still return null after unparcelling.
        dest.writeTypedList(userList);
        dest.writeTypedList(tempUserList);
        dest.writeTypedList(employeeInfoList);
    }

    public void readFromParcel(Parcel source)
    {
        // The class loader of WuTongAccountInfo lets readParcelable find that class's CREATOR.
        accountInfo = source.readParcelable(WuTongAccountInfo.class.getClassLoader());
        userList = source.createTypedArrayList(WuTongAccountInfo.CREATOR);
        tempUserList = source.createTypedArrayList(WuTongAccountInfo.CREATOR);
        employeeInfoList = source.createTypedArrayList(WuTongAccountInfo.CREATOR);
    }

    public static final Creator<WuTongAccoutResultBean> CREATOR = new Creator<WuTongAccoutResultBean>() {
        @Override
        public WuTongAccoutResultBean createFromParcel(Parcel in) {
            return new WuTongAccoutResultBean(in);
        }

        @Override
        public WuTongAccoutResultBean[] newArray(int size) {
            return new WuTongAccoutResultBean[size];
        }
    };

    /**
     * Reached through CREATOR; mirrors readFromParcel step for step, so layout changes go in both.
     */
    protected WuTongAccoutResultBean(Parcel in) {
        accountInfo = in.readParcelable(WuTongAccountInfo.class.getClassLoader());
        userList = in.createTypedArrayList(WuTongAccountInfo.CREATOR);
        tempUserList = in.createTypedArrayList(WuTongAccountInfo.CREATOR);
        employeeInfoList = in.createTypedArrayList(WuTongAccountInfo.CREATOR);
    }
}
