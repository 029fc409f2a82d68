/*
 * The five fields are written by writeToParcel and read by the Parcel constructor in the same
 * order: waybill number, mobile, type, address, then the flag. The two lists must stay in step.
 * address and sendSmsByWaybill have no setter, so on an object built with the no-argument
 * constructor they keep null and false unless the object was read from a Parcel.
 */
package cn.jaldavo.sxz.core.cainiao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发短信/云呼的一条运单：单号、手机号、运单类型、地址，以及是否按单号发送
 */
public class MobileBean implements Parcelable {

    private String waybillNo;
    private String mobile;
    private String waybillTyp;
    private String address;
    private boolean sendSmsByWaybill;

    public MobileBean() {
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWaybillTyp() {
        return waybillTyp;
    }

    public void setWaybillTyp(String waybillTyp) {
        this.waybillTyp = waybillTyp;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSendSmsByWaybill() {
        return sendSmsByWaybill;
    }

    /**
     * Order must match writeToParcel exactly, since a Parcel holds values by position only;
     * readByte() != 0 turns the stored byte back into the boolean.
     */
    protected MobileBean(Parcel in) {
        waybillNo = in.readString();
        mobile = in.readString();
        waybillTyp = in.readString();
        address = in.readString();
        sendSmsByWaybill = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(waybillNo);
        dest.writeString(mobile);
        dest.writeString(waybillTyp);
        dest.writeString(address);
        // The flag is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (sendSmsByWaybill ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds entries from a Parcel through the protected constructor; newArray gives an array of
     * nulls of the requested size.
     */
    public static final Creator<MobileBean> CREATOR = new Creator<MobileBean>() {
        @Override
        public MobileBean createFromParcel(Parcel in) {
            return new MobileBean(in);
        }

        @Override
        public MobileBean[] newArray(int size) {
            return new MobileBean[size];
        }
    };
}
