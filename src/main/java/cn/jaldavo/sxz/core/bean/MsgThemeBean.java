/*
 * Holds seven string fields describing a message theme and its message type, and implements
 * Parcelable so it can be passed between Android components. writeToParcel writes the fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR lets Parcel
 * build instances and arrays. No getter changes a value; nulls pass through both the accessors and
 * the parcel.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgThemeBean implements Parcelable {

    private String ID;
    private String MessageTypeId;
    private String MessageType;
    private String MessageTheme;
    private String CreateBy;
    private String CreateSite;
    private String CreateOn;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMessageTypeId() {
        return MessageTypeId;
    }

    public void setMessageTypeId(String MessageTypeId) {
        this.MessageTypeId = MessageTypeId;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String MessageType) {
        this.MessageType = MessageType;
    }

    public String getMessageTheme() {
        return MessageTheme;
    }

    public void setMessageTheme(String MessageTheme) {
        this.MessageTheme = MessageTheme;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public String getCreateSite() {
        return CreateSite;
    }

    public void setCreateSite(String CreateSite) {
        this.CreateSite = CreateSite;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String CreateOn) {
        this.CreateOn = CreateOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.MessageTypeId);
        dest.writeString(this.MessageType);
        dest.writeString(this.MessageTheme);
        dest.writeString(this.CreateBy);
        dest.writeString(this.CreateSite);
        dest.writeString(this.CreateOn);
    }

    /**
     * Leaves every field null; used when the bean is filled through setters rather than from a
     * parcel.
     */
    public MsgThemeBean() {
    }

    protected MsgThemeBean(Parcel in) {
        this.ID = in.readString();
        this.MessageTypeId = in.readString();
        this.MessageType = in.readString();
        this.MessageTheme = in.readString();
        this.CreateBy = in.readString();
        this.CreateSite = in.readString();
        this.CreateOn = in.readString();
    }

    public static final Parcelable.Creator<MsgThemeBean> CREATOR = new Parcelable.Creator<MsgThemeBean>() {
        @Override
        public MsgThemeBean createFromParcel(Parcel source) {
            return new MsgThemeBean(source);
        }

        @Override
        public MsgThemeBean[] newArray(int size) {
            return new MsgThemeBean[size];
        }
    };
}
