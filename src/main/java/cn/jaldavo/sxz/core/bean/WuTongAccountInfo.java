/*
 * Account record with identity, contact, labor-term and company fields, passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Both lists must change
 * together whenever a field is added, removed or moved. Most fields have only getters; code,
 * employeeType, hasSelect and status can also be set.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WuTongAccountInfo implements Parcelable {

    private String realName;
    private String mobile;
    private String laborDuration;
    private String laborEnd;
    private String id;
    private String idcard;
    private String alipayLoginId;
    private String code;
    private String companyCode;
    private String companyName;
    private String employeeType;
    /**
     * Selection flag, false until set; it is the only field not held as a String, so it travels as
     * a byte.
     */
    private boolean hasSelect;
    private String status;
    private String checkMessage;

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLaborDuration() {
        return laborDuration;
    }

    public String getLaborEnd() {
        return laborEnd;
    }

    public String getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getAlipayLoginId() {
        return alipayLoginId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public boolean getHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    public WuTongAccountInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel stores no field
     * names, so one read out of place would shift every later value into the wrong field.
     */
    protected WuTongAccountInfo(Parcel in) {
        this.realName = in.readString();
        this.mobile = in.readString();
        this.laborDuration = in.readString();
        this.laborEnd = in.readString();
        this.id = in.readString();
        this.idcard = in.readString();
        this.alipayLoginId = in.readString();
        this.code = in.readString();
        this.companyCode = in.readString();
        this.companyName = in.readString();
        this.employeeType = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes for this
        // flag.
        this.hasSelect = in.readByte() != 0;
        this.status = in.readString();
        this.checkMessage = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realName);
        dest.writeString(this.mobile);
        dest.writeString(this.laborDuration);
        dest.writeString(this.laborEnd);
        dest.writeString(this.id);
        dest.writeString(this.idcard);
        dest.writeString(this.alipayLoginId);
        dest.writeString(this.code);
        dest.writeString(this.companyCode);
        dest.writeString(this.companyName);
        dest.writeString(this.employeeType);
        // Stored as one byte, 1 for true and 0 for false, because the flag is packed as a byte
        // rather than a string.
        dest.writeByte(this.hasSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeString(this.checkMessage);
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel through the protected
     * constructor; newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<WuTongAccountInfo> CREATOR = new Creator<WuTongAccountInfo>() {
        @Override
        public WuTongAccountInfo createFromParcel(Parcel source) {
            return new WuTongAccountInfo(source);
        }

        @Override
        public WuTongAccountInfo[] newArray(int size) {
            return new WuTongAccountInfo[size];
        }
    };
}
