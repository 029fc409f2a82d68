/*
 * A display tag made of a name plus background and word colours as strings. It is Parcelable so
 * that it can sit inside parcelled items through writeTypedList and createTypedArrayList. Fields
 * are written and read in the order name, backgroundColor, wordColor.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProxyTagsBean implements Parcelable {

    private String name;
    private String backgroundColor;
    private String wordColor;

    public String getName() {
        return name;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getWordColor() {
        return wordColor;
    }

    public ProxyTagsBean() {
    }

    /**
     * Reads must follow the order of writeToParcel. All three fields are strings, so a swapped
     * read does not fail; it just mixes up the colours.
     */
    protected ProxyTagsBean(Parcel in) {
        this.name = in.readString();
        this.backgroundColor = in.readString();
        this.wordColor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.wordColor);
    }

    /**
     * ProxyAddressBean.ItemsBean hands this CREATOR to createTypedArrayList to rebuild its tag
     * list. newArray returns only null slots.
     */
    public static final Creator<ProxyTagsBean> CREATOR = new Creator<ProxyTagsBean>() {
        @Override
        public ProxyTagsBean createFromParcel(Parcel source) {
            return new ProxyTagsBean(source);
        }

        @Override
        public ProxyTagsBean[] newArray(int size) {
            return new ProxyTagsBean[size];
        }
    };
}
