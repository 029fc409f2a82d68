/*
 * Holds one filter option (a label, a value, a type, a background colour and a checked flag) and
 * is Parcelable, so Android components can pass it between them. The parcel constructor reads the
 * fields back in the same order writeToParcel writes them: checked, label, value, type, bgColor.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderFilterSettingBean implements Parcelable {

    /**
     * A parcel has no boolean slot, so checked is written as one byte, 1 for true and 0 for false.
     * On the way back any nonzero byte reads as true.
     */
    private boolean checked;
    private String label;
    private String value;
    private String type;
    private String bgColor;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * bgColor has a getter but no setter, so inside this class only the parcel constructor assigns
     * it.
     */
    public String getBgColor() {
        return bgColor;
    }

    public OrderFilterSettingBean() {
    }

    protected OrderFilterSettingBean(Parcel in) {
        // Each read must mirror writeToParcel field for field. A new field has to go in at the
        // same position in both methods, or every later string shifts into the wrong field.
        this.checked = in.readByte() != 0;
        this.label = in.readString();
        this.value = in.readString();
        this.type = in.readString();
        this.bgColor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.type);
        dest.writeString(this.bgColor);
    }

    /**
     * Android rebuilds instances through a public static final field named exactly CREATOR.
     * newArray only allocates an array of null slots of the requested size.
     */
    public static final Creator<OrderFilterSettingBean> CREATOR = new Creator<OrderFilterSettingBean>() {
        @Override
        public OrderFilterSettingBean createFromParcel(Parcel source) {
            return new OrderFilterSettingBean(source);
        }

        @Override
        public OrderFilterSettingBean[] newArray(int size) {
            return new OrderFilterSettingBean[size];
        }
    };
}
