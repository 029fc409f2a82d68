/*
 * Parcelable holder for a position, name, type and description, which can be built empty, from all
 * four values or from a Parcel.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpLabelName implements Parcelable {

    private int position;
    private String name;
    private String type;
    private String descrip;

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescrip() {
        return descrip;
    }

    public HelpLabelName() {
    }

    /**
     * Reads the int position first and then three strings, matching writeToParcel; the two must
     * change together or the fields shift.
     */
    protected HelpLabelName(Parcel in) {
        this.position = in.readInt();
        this.name = in.readString();
        this.type = in.readString();
        this.descrip = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and null strings pass through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.descrip);
    }

    public static final Creator<HelpLabelName> CREATOR = new Creator<HelpLabelName>() {
        @Override
        public HelpLabelName createFromParcel(Parcel source) {
            return new HelpLabelName(source);
        }

        // Returns a new array of the requested size with every slot null.
        @Override
        public HelpLabelName[] newArray(int size) {
            return new HelpLabelName[size];
        }
    };

    /**
     * Takes the fields in the same order as the Parcel layout, though the two paths are
     * independent.
     */
    public HelpLabelName(int position, String name, String type, String descrip) {
        this.position = position;
        this.name = name;
        this.type = type;
        this.descrip = descrip;
    }
}
