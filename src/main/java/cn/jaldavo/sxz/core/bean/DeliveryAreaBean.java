/*
 * Describes a delivery area or collection point, with its id, name, segment, assigned employee,
 * company address, brand name, an authorization status string and three boolean flags, and makes
 * it passable between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * walk the eleven fields in the same fixed order, booleans as single bytes, so a new field must go
 * at the same position on both sides.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryAreaBean implements Parcelable {

    /**
     * Sent first in the parcel, as a byte.
     */
    private boolean header;//是否收藏
    private String areaId;//ID
    private String areaName;//名称
    private String segment;//地址
    private String employeeName;//员工名称
    private String employeeCode;//员工工号
    private String address;//公司地址
    private String collectionPointBrandName;//集合点品牌名称
    private boolean isAutoStudy;
    private boolean isCheck;
    /**
     * Nothing here restricts the value; by the note beside it, anything other than the two listed
     * codes, null included, means not authorized.
     */
    private String pointStatus;//AA -已授权可用 REAUTHORZIED已重新授权,否则为未授权

    /**
     * Leaves every string null and every flag false.
     */
    public DeliveryAreaBean(){}

    public String getPointStatus() {
        return pointStatus;
    }

    public void setPointStatus(String pointStatus) {
        this.pointStatus = pointStatus;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getCollectionPointBrandName() {
        return collectionPointBrandName;
    }

    public void setCollectionPointBrandName(String collectionPointBrandName) {
        this.collectionPointBrandName = collectionPointBrandName;
    }

    public boolean isAutoStudy() {
        return isAutoStudy;
    }

    public void setAutoStudy(boolean autoStudy) {
        isAutoStudy = autoStudy;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag goes out as one byte, true as 1 and false as 0, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.header ? (byte) 1 : (byte) 0);
        dest.writeString(this.areaId);
        dest.writeString(this.areaName);
        dest.writeString(this.segment);
        dest.writeString(this.employeeName);
        dest.writeString(this.employeeCode);
        dest.writeString(this.address);
        dest.writeString(this.collectionPointBrandName);
        dest.writeByte(this.isAutoStudy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        // pointStatus is written last and read last, so adding fields after it on both sides
        // leaves the positions of the existing fields unchanged.
        dest.writeString(this.pointStatus);
    }

    /**
     * Reads in exactly the write order; a mismatch would assign values to the wrong fields or
     * misread bytes as strings.
     */
    protected DeliveryAreaBean(Parcel in) {
        this.header = in.readByte() != 0;
        this.areaId = in.readString();
        this.areaName = in.readString();
        this.segment = in.readString();
        this.employeeName = in.readString();
        this.employeeCode = in.readString();
        this.address = in.readString();
        this.collectionPointBrandName = in.readString();
        this.isAutoStudy = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
        this.pointStatus = in.readString();
    }

    public static final Creator<DeliveryAreaBean> CREATOR = new Creator<DeliveryAreaBean>() {
        @Override
        public DeliveryAreaBean createFromParcel(Parcel source) {
            return new DeliveryAreaBean(source);
        }

        @Override
        public DeliveryAreaBean[] newArray(int size) {
            return new DeliveryAreaBean[size];
        }
    };
}
