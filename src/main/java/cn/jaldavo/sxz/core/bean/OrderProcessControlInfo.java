/*
 * Carries a code and content pair and parcels both as two strings, with the code first.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 节点信息
public class OrderProcessControlInfo implements Parcelable {

    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.content);
    }

    /**
     * Refills an existing instance from a parcel, replacing both current values. It reads in the
     * same code-then-content order that writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        this.code = source.readString();
        this.content = source.readString();
    }

    /**
     * Leaves both fields null until they are set.
     */
    public OrderProcessControlInfo() {
    }

    /**
     * Uses the same read sequence as readFromParcel, and CREATOR calls it to build new instances.
     */
    protected OrderProcessControlInfo(Parcel in) {
        this.code = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<OrderProcessControlInfo> CREATOR = new Parcelable.Creator<OrderProcessControlInfo>() {
        @Override
        public OrderProcessControlInfo createFromParcel(Parcel source) {
            return new OrderProcessControlInfo(source);
        }

        @Override
        public OrderProcessControlInfo[] newArray(int size) {
            return new OrderProcessControlInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
