/*
 * Holds seven string fields, including an id, a link with its type, and an image with its
 * description, and moves them across Parcels. An instance is built either with the no-argument
 * constructor and setters or through CREATOR. CREATOR's protected Parcel constructor reads the
 * strings in the order writeToParcel writes them: id, retransmissionType, retransmissionLink,
 * image, imageDescription, enable, appType.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StartAdInfo implements Parcelable {

    private String id;
    private String retransmissionType;
    private String retransmissionLink;
    private String image;
    private String imageDescription;
    /**
     * enable is a String, not a boolean, so any check on it is a string comparison made by the
     * caller.
     */
    private String enable;
    private String appType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRetransmissionType() {
        return retransmissionType;
    }

    public void setRetransmissionType(String retransmissionType) {
        this.retransmissionType = retransmissionType;
    }

    public String getRetransmissionLink() {
        return retransmissionLink;
    }

    public void setRetransmissionLink(String retransmissionLink) {
        this.retransmissionLink = retransmissionLink;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seven values are strings, so each write is a length-prefixed string or a null
        // marker, and readString gives null back for a null field.
        dest.writeString(this.id);
        dest.writeString(this.retransmissionType);
        dest.writeString(this.retransmissionLink);
        dest.writeString(this.image);
        dest.writeString(this.imageDescription);
        dest.writeString(this.enable);
        dest.writeString(this.appType);
    }

    public StartAdInfo() {
    }

    /**
     * Adding a field means adding a write and a read at the same position in both lists; any
     * mismatch shifts every later value into the wrong field.
     */
    protected StartAdInfo(Parcel in) {
        this.id = in.readString();
        this.retransmissionType = in.readString();
        this.retransmissionLink = in.readString();
        this.image = in.readString();
        this.imageDescription = in.readString();
        this.enable = in.readString();
        this.appType = in.readString();
    }

    public static final Creator<StartAdInfo> CREATOR = new Creator<StartAdInfo>() {
        @Override
        public StartAdInfo createFromParcel(Parcel source) {
            return new StartAdInfo(source);
        }

        @Override
        public StartAdInfo[] newArray(int size) {
            return new StartAdInfo[size];
        }
    };
}
