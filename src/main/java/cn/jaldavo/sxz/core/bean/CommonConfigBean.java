/*
 * Holds one configuration setting: enum, category, item and name strings with a trigger type and
 * value, plus five nullable switches for the setting itself and for app push, SMS, voice SMS and
 * mini-app delivery. It moves through Android Parcels. writeToParcel writes the six strings and
 * then the five Boolean values. Either the protected constructor, reached through CREATOR, or
 * readFromParcel reads them back in that order. All three methods share one field order, so
 * changing the order in one of them means changing it in all three.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公共配置对象
 */
public class CommonConfigBean implements Parcelable {

    private String settingItemEnum;
    private String settingCategory;
    private String settingItem;
    private String settingName;
    private String triggerType;
    private String triggerValue;
    /**
     * These fields are Boolean wrappers rather than primitives, so a switch that was never set
     * stays null, distinct from false. Unboxing a null from these getters into a boolean throws
     * NullPointerException.
     */
    private Boolean enable;
    private Boolean appPushEnable;
    private Boolean smsEnable;
    private Boolean voiceSmsEnable;
    private Boolean miniAppEnable;

    public String getSettingItemEnum() {
        return settingItemEnum;
    }

    public void setSettingItemEnum(String settingItemEnum) {
        this.settingItemEnum = settingItemEnum;
    }

    public String getSettingCategory() {
        return settingCategory;
    }

    public void setSettingCategory(String settingCategory) {
        this.settingCategory = settingCategory;
    }

    public String getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(String settingItem) {
        this.settingItem = settingItem;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(String triggerValue) {
        this.triggerValue = triggerValue;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getAppPushEnable() {
        return appPushEnable;
    }

    public void setAppPushEnable(Boolean appPushEnable) {
        this.appPushEnable = appPushEnable;
    }

    public Boolean getSmsEnable() {
        return smsEnable;
    }

    public void setSmsEnable(Boolean smsEnable) {
        this.smsEnable = smsEnable;
    }

    public Boolean getVoiceSmsEnable() {
        return voiceSmsEnable;
    }

    public void setVoiceSmsEnable(Boolean voiceSmsEnable) {
        this.voiceSmsEnable = voiceSmsEnable;
    }

    public Boolean getMiniAppEnable() {
        return miniAppEnable;
    }

    public void setMiniAppEnable(Boolean miniAppEnable) {
        this.miniAppEnable = miniAppEnable;
    }

    public CommonConfigBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.settingItemEnum);
        dest.writeString(this.settingCategory);
        dest.writeString(this.settingItem);
        dest.writeString(this.settingName);
        dest.writeString(this.triggerType);
        dest.writeString(this.triggerValue);
        // writeValue stores a type tag with each Boolean, which is what allows a null to be
        // written and read back as null.
        dest.writeValue(this.enable);
        dest.writeValue(this.appPushEnable);
        dest.writeValue(this.smsEnable);
        dest.writeValue(this.voiceSmsEnable);
        dest.writeValue(this.miniAppEnable);
    }

    /**
     * Refills an existing instance from a Parcel instead of creating a new one. It reads the same
     * sequence as the constructor below, so a Parcel produced by writeToParcel can be consumed by
     * either path.
     */
    public void readFromParcel(Parcel source) {
        this.settingItemEnum = source.readString();
        this.settingCategory = source.readString();
        this.settingItem = source.readString();
        this.settingName = source.readString();
        this.triggerType = source.readString();
        this.triggerValue = source.readString();
        // readValue returns Object, so each result is cast back to Boolean; a written null comes
        // back as null and the cast accepts it.
        this.enable = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.appPushEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.smsEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.voiceSmsEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.miniAppEnable = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Same read sequence as readFromParcel, used when CREATOR builds a new instance.
     */
    protected CommonConfigBean(Parcel in) {
        this.settingItemEnum = in.readString();
        this.settingCategory = in.readString();
        this.settingItem = in.readString();
        this.settingName = in.readString();
        this.triggerType = in.readString();
        this.triggerValue = in.readString();
        this.enable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.appPushEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.smsEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.voiceSmsEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.miniAppEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this field by name to rebuild a CommonConfigBean from a Parcel, and
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<CommonConfigBean> CREATOR = new Creator<CommonConfigBean>() {
        @Override
        public CommonConfigBean createFromParcel(Parcel source) {
            return new CommonConfigBean(source);
        }

        @Override
        public CommonConfigBean[] newArray(int size) {
            return new CommonConfigBean[size];
        }
    };
}
