/*
 * Carries a file name, a file URL and an integer status, and implements Parcelable so the three
 * values can be written to an Android Parcel and rebuilt from it.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportDownLoadBean implements Parcelable {

    private String fileName;
    private String fileUrl;
    private int status;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getStatus() {
        return status;
    }

    public ExportDownLoadBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes (name, URL, then status); reordering
     * either side would shift values into the wrong fields.
     */
    protected ExportDownLoadBean(Parcel in) {
        this.fileName = in.readString();
        this.fileUrl = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.fileUrl);
        dest.writeInt(this.status);
    }

    public static final Creator<ExportDownLoadBean> CREATOR = new Creator<ExportDownLoadBean>() {
        @Override
        public ExportDownLoadBean createFromParcel(Parcel source) {
            return new ExportDownLoadBean(source);
        }

        @Override
        public ExportDownLoadBean[] newArray(int size) {
            return new ExportDownLoadBean[size];
        }
    };
}
