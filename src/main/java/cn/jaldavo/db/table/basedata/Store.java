/*
 * Holds one store row: its code and name, an address, two phone numbers, a status and a version.
 * It implements Parcelable so it can travel in an Intent or Bundle. The Parcel constructor and
 * writeToParcel handle the same eight Strings in the same order. CREATOR is the hook Android uses
 * to rebuild Store objects and arrays from a Parcel.
 */
package cn.jaldavo.db.table.basedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店表
 */
public class Store implements Parcelable {

    private String id;
    private String storeCode;
    private String storeName;
    private String address;
    private String phone;
    private String tel;
    private String status;
    private String versionNo;

    public Store() {
    }

    public Store(String id, String storeCode, String storeName, String address, String phone, String tel, String status, String versionNo) {
        this.id = id;
        this.storeCode = storeCode;
        this.storeName = storeName;
        this.address = address;
        this.phone = phone;
        this.tel = tel;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    protected Store(Parcel in) {
        id = in.readString();
        storeCode = in.readString();
        storeName = in.readString();
        address = in.readString();
        phone = in.readString();
        tel = in.readString();
        status = in.readString();
        versionNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it, so unset fields round-trip as
        // null.
        dest.writeString(id);
        dest.writeString(storeCode);
        dest.writeString(storeName);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(tel);
        dest.writeString(status);
        dest.writeString(versionNo);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Parcelable requires this public static field; the framework looks it up by name to recreate
     * instances.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new Store[size];
        }
    };
}
