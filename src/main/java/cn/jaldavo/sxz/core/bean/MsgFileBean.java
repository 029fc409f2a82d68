/*
 * Describes one attachment file by its name, path and extension, as in the example values in its
 * own comment, and implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the three strings in the same order. Null
 * strings survive the round trip because Parcel's writeString and readString accept null.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgFileBean implements Parcelable {
    /**
     * Name : 20200319-172733.jpg
     * FilePath : 2003/20200319-172733.jpg
     * FileExesion : .jpg
     */

    private String Name;
    private String FilePath;
    private String FileExesion;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getFileExesion() {
        return FileExesion;
    }

    public void setFileExesion(String FileExesion) {
        this.FileExesion = FileExesion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Name);
        dest.writeString(this.FilePath);
        dest.writeString(this.FileExesion);
    }

    /**
     * Public no-argument constructor for creating an attachment directly; all three fields stay
     * null until they are set.
     */
    public MsgFileBean() {
    }

    /**
     * Reads Name, FilePath and FileExesion in the same order writeToParcel writes them.
     */
    protected MsgFileBean(Parcel in) {
        this.Name = in.readString();
        this.FilePath = in.readString();
        this.FileExesion = in.readString();
    }

    public static final Creator<MsgFileBean> CREATOR = new Creator<MsgFileBean>() {
        @Override
        public MsgFileBean createFromParcel(Parcel source) {
            return new MsgFileBean(source);
        }

        @Override
        public MsgFileBean[] newArray(int size) {
            return new MsgFileBean[size];
        }
    };
}
