/*
 * Carries two unit prices as strings and parcels them in a fixed order, message price first and
 * call price second.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description:短信天翼呼叫价格相关
 */
public class RespSmsPriceBean implements Parcelable {

    /**
     * Kept as a String, not a number, so any arithmetic needs parsing by the caller, which must
     * also handle a null or non-numeric value.
     */
    private String msgUnivalence;//短信单价
    private String cloudCallUnivalence;//天翼呼叫单价

    public String getMsgUnivalence() {
        return msgUnivalence;
    }

    public void setMsgUnivalence(String msgUnivalence) {
        this.msgUnivalence = msgUnivalence;
    }

    public String getCloudCallUnivalence() {
        return cloudCallUnivalence;
    }

    public void setCloudCallUnivalence(String cloudCallUnivalence) {
        this.cloudCallUnivalence = cloudCallUnivalence;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two strings in this same order.
        dest.writeString(this.msgUnivalence);
        dest.writeString(this.cloudCallUnivalence);
    }

    public RespSmsPriceBean() {
    }

    protected RespSmsPriceBean(Parcel in) {
        this.msgUnivalence = in.readString();
        this.cloudCallUnivalence = in.readString();
    }

    public static final Parcelable.Creator<RespSmsPriceBean> CREATOR = new Parcelable.Creator<RespSmsPriceBean>() {
        @Override
        public RespSmsPriceBean createFromParcel(Parcel source) {
            return new RespSmsPriceBean(source);
        }

        @Override
        public RespSmsPriceBean[] newArray(int size) {
            return new RespSmsPriceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
