/*
 * Describes one selectable sign entry: identifier and type strings, two boolean flags and two SMS
 * template strings, all parcelled. Each boolean is stored as a single byte, 1 for true and 0 for
 * false. The Parcel constructor and writeToParcel must list the eleven fields in the same order.
 * Because isSelect travels with the object, a selection made before passing it survives the trip.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RespSignPersonBean implements Parcelable {
    private String id;
    private String name;
    private String code;
    private boolean isSelect;//是否选中
    private String signInType; //签收类型
    private String businessCode;//网点编码
    private String businessAddress;//网点地址
    private String signType;//签收人类型
    private boolean onDoor;//上门
    private String smsTemplateValue;
    private String smsTemplateCode;


    /**
     * Reads in the order writeToParcel writes: id, name, code, isSelect, signInType, businessCode,
     * businessAddress, signType, onDoor, smsTemplateValue, smsTemplateCode.
     */
    protected RespSignPersonBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        code = in.readString();
        // Any non-zero byte counts as true, so only the 0 written for false gives false.
        isSelect = in.readByte() != 0;
        signInType = in.readString();
    businessCode = in.readString();
        businessAddress = in.readString();
        signType = in.readString();
        onDoor = in.readByte() != 0;
        smsTemplateValue= in.readString();
        smsTemplateCode= in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code);
        // One byte per boolean: true becomes 1 and false becomes 0; onDoor below uses the same
        // encoding.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(signInType);
        dest.writeString(businessCode);
        dest.writeString(businessAddress);
        dest.writeString(signType);
        dest.writeByte((byte) (onDoor ? 1 : 0));
        dest.writeString(smsTemplateValue);
        dest.writeString(smsTemplateCode);
    }

    public String getSmsTemplateValue() {
        return smsTemplateValue;
    }

    public void setSmsTemplateValue(String smsTemplateValue) {
        this.smsTemplateValue = smsTemplateValue;
    }

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public void setSmsTemplateCode(String smsTemplateCode) {
        this.smsTemplateCode = smsTemplateCode;
    }

    public boolean isOnDoor() {
        return onDoor;
    }

    public void setOnDoor(boolean onDoor) {
        this.onDoor = onDoor;
    }

    public static final Creator<RespSignPersonBean> CREATOR = new Creator<RespSignPersonBean>() {
        @Override
        public RespSignPersonBean createFromParcel(Parcel in) {
            return new RespSignPersonBean(in);
        }

        @Override
        public RespSignPersonBean[] newArray(int size) {
            return new RespSignPersonBean[size];
        }
    };

    /**
     * Returns the same CREATOR instance that the framework uses.
     */
    public static Creator<RespSignPersonBean> getCREATOR() {
        return CREATOR;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * Sets only name; every other string stays null and both flags stay false.
     */
    public RespSignPersonBean(String name) {
        this.name = name;
    }

    public String getSignInType() {
        return signInType;
    }

    public void setSignInType(String signInType) {
        this.signInType = signInType;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Leaves every field at its default: null strings and false flags.
     */
    public RespSignPersonBean() {
    }



    @Override
    public int describeContents() {
        return 0;
    }
}
