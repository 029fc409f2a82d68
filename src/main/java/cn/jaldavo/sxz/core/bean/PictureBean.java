/*
 * Describes one picture by a relative path, a full URL, a file link and a thumbnail link, and can
 * be sent through a Parcel or refilled from one. Only fileLink, fileThumbnailLink and fullUrl are
 * written and read, in that order, by writeToParcel, readFromParcel and the Parcel constructor.
 * relativePath is not carried, so an instance rebuilt from a Parcel has relativePath null.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: (图片的DTO)
 */

public class PictureBean implements Parcelable {
    private String relativePath;//服务器文件相对路径
    private String fullUrl;//文件url全路径

    private String fileLink;
    private String fileThumbnailLink;


    /**
     * Static accessor that returns the same CREATOR instance as the public field.
     */
    public static Creator<PictureBean> getCREATOR() {
        return CREATOR;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getFileThumbnailLink() {
        return fileThumbnailLink;
    }

    public void setFileThumbnailLink(String fileThumbnailLink) {
        this.fileThumbnailLink = fileThumbnailLink;
    }


    public PictureBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order fileLink, fileThumbnailLink, fullUrl must match both readFromParcel and the
        // Parcel constructor, or the three links land in the wrong fields.
        dest.writeString(this.fileLink);
        dest.writeString(this.fileThumbnailLink);
        dest.writeString(this.fullUrl);
    }

    /**
     * Overwrites the three parcelled fields of an existing instance, reading them in the same
     * order the constructor uses. relativePath keeps whatever value it had.
     */
    public void readFromParcel(Parcel source) {
        this.fileLink = source.readString();
        this.fileThumbnailLink = source.readString();
        this.fullUrl = source.readString();
    }

    protected PictureBean(Parcel in) {
        this.fileLink = in.readString();
        this.fileThumbnailLink = in.readString();
        this.fullUrl = in.readString();
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel source) {
            return new PictureBean(source);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
