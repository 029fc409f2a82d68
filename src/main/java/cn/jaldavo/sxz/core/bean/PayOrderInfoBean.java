/*
 * Wraps one orderInfo string as a Parcelable with no parsing or checks, so the value is stored and
 * returned exactly as set.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: (订单信息)
 */


public class PayOrderInfoBean implements Parcelable {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this one string is written, so the Parcel constructor reads exactly one string
        // back. A new field must be added at the same position in both places.
        dest.writeString(this.orderInfo);
    }

    public PayOrderInfoBean() {
    }

    protected PayOrderInfoBean(Parcel in) {
        this.orderInfo = in.readString();
    }

    public static final Parcelable.Creator<PayOrderInfoBean> CREATOR = new Parcelable.Creator<PayOrderInfoBean>() {
        @Override
        public PayOrderInfoBean createFromParcel(Parcel source) {
            return new PayOrderInfoBean(source);
        }

        @Override
        public PayOrderInfoBean[] newArray(int size) {
            return new PayOrderInfoBean[size];
        }
    };
}
