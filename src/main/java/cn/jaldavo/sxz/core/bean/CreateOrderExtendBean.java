/*
 * Holds one string for an order being created and lets it cross Android component or process
 * boundaries as a Parcelable. writeToParcel, the Parcel constructor and readFromParcel each handle
 * that single string, so the whole parcel layout is one string.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateOrderExtendBean implements Parcelable {


    /**
     * 遮盖面单
     */
    private String privacySurfaceSingle;

    public String getPrivacySurfaceSingle() {
        return privacySurfaceSingle;
    }

    public void setPrivacySurfaceSingle(String privacySurfaceSingle) {
        this.privacySurfaceSingle = privacySurfaceSingle;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.privacySurfaceSingle);
    }

    /**
     * Refills an existing instance instead of creating a new one; it reads the same single string
     * that writeToParcel writes, so the two must change together.
     */
    public void readFromParcel(Parcel source) {
        this.privacySurfaceSingle = source.readString();
    }

    public CreateOrderExtendBean() {
    }

    protected CreateOrderExtendBean(Parcel in) {
        this.privacySurfaceSingle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances, and each rebuild goes
     * through the Parcel constructor.
     */
    public static final Creator<CreateOrderExtendBean> CREATOR = new Creator<CreateOrderExtendBean>() {
        @Override
        public CreateOrderExtendBean createFromParcel(Parcel source) {
            return new CreateOrderExtendBean(source);
        }

        @Override
        public CreateOrderExtendBean[] newArray(int size) {
            return new CreateOrderExtendBean[size];
        }
    };
}
