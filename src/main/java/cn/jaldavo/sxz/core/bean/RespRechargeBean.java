/*
 * Carries three strings from a recharge response and parcels them in one fixed order: qrCode,
 * outTradeNo, body.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RespRechargeBean implements Parcelable {


    private String qrCode;
    private String outTradeNo;
    private String body;

    public String getQrCode() {
        // Returns an empty string in place of null, so callers can use the value directly;
        // writeToParcel still writes the raw field, null included.
        return qrCode == null ? "" : qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getOutTradeNo() {
        return outTradeNo == null ? "" : outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * Unlike the two getters above, this returns null when body is unset.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qrCode);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.body);
    }

    public RespRechargeBean() {
    }

    protected RespRechargeBean(Parcel in) {
        this.qrCode = in.readString();
        this.outTradeNo = in.readString();
        this.body = in.readString();
    }

    public static final Parcelable.Creator<RespRechargeBean> CREATOR = new Parcelable.Creator<RespRechargeBean>() {
        @Override
        public RespRechargeBean createFromParcel(Parcel source) {
            return new RespRechargeBean(source);
        }

        @Override
        public RespRechargeBean[] newArray(int size) {
            return new RespRechargeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
