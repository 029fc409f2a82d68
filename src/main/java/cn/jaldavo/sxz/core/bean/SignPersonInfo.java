package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignPersonInfo implements Parcelable {

    private String name;
    private boolean checked;
    private String homeTag;
    private String code;
    private String id;
    private String canDelete;
    private String smsTemplateValue;
    private String smsTemplateCode;
    private String addressType;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getHomeTag() {
        return homeTag;
    }

    public void setHomeTag(String homeTag) {
        this.homeTag = homeTag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(String canDelete) {
        this.canDelete = canDelete;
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

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SignPersonInfo() {
    }

    protected SignPersonInfo(Parcel in) {
        this.name = in.readString();
        this.checked = in.readByte() != 0;
        this.homeTag = in.readString();
        this.code = in.readString();
        this.id = in.readString();
        this.canDelete = in.readString();
        this.smsTemplateValue = in.readString();
        this.smsTemplateCode = in.readString();
        this.addressType = in.readString();
        this.userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.homeTag);
        dest.writeString(this.code);
        dest.writeString(this.id);
        dest.writeString(this.canDelete);
        dest.writeString(this.smsTemplateValue);
        dest.writeString(this.smsTemplateCode);
        dest.writeString(this.addressType);
        dest.writeString(this.userId);
    }

    public static final Creator<SignPersonInfo> CREATOR = new Creator<SignPersonInfo>() {
        @Override
        public SignPersonInfo createFromParcel(Parcel source) {
            return new SignPersonInfo(source);
        }

        @Override
        public SignPersonInfo[] newArray(int size) {
            return new SignPersonInfo[size];
        }
    };
}
