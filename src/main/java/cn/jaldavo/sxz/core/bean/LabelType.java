/*
 * Holds one label category's name, code, selected flag and a resource id, and can travel between
 * Android components as a Parcelable. writeToParcel writes the four fields in a fixed order: name,
 * code, the flag as one byte, then resId as an int. The Parcel constructor reads them back in that
 * same order, and CREATOR hands that constructor to the framework.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelType implements Parcelable {
    /**
     * 类别名称
     */
    private String typeName;
    /**
     * 类别code
     */
    private String typeCode;

    /**
     * 是否选中
     */
    private boolean isSelect;

    /**
     * No constructor sets resId, so it stays 0 unless setResId is called or the object is rebuilt
     * from a parcel.
     */
    private int resId;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public LabelType() {

    }

    public LabelType(String typeName, String typeCode) {
        this.typeName = typeName;
        this.typeCode = typeCode;
    }

    public LabelType(String typeName, String typeCode, boolean isSelect) {
        this.typeName = typeName;
        this.typeCode = typeCode;
        this.isSelect = isSelect;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later field and corrupts the copy.
     */
    protected LabelType(Parcel in) {
        typeName = in.readString();
        typeCode = in.readString();
        // Any nonzero byte means selected; writeToParcel only ever writes 1 or 0.
        isSelect = in.readByte() != 0;
        resId = in.readInt();
    }

    public static final Creator<LabelType> CREATOR = new Creator<LabelType>() {
        @Override
        public LabelType createFromParcel(Parcel in) {
            return new LabelType(in);
        }

        @Override
        public LabelType[] newArray(int size) {
            return new LabelType[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(typeCode);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(resId);
    }
}
