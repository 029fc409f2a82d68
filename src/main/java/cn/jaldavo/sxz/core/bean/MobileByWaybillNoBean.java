/*
 * Holds the phone and waybill details used for a waybill, plus a bill type, a waybill type and a
 * send flag, and implements Parcelable. Only phone, waybillNo, source and originPhone are written
 * to and read from a parcel, in that order. A copy rebuilt through CREATOR therefore has billType,
 * waybillType and the flag field null. The only constructor takes a Parcel and is protected, so
 * any other instance must come from code in this package or from a subclass.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileByWaybillNoBean implements Parcelable {

    /**
     * The accessor pair getSendSmsByMailNoFlag and setSendSmsByMailNoFlag reads and writes this
     * field, although their names differ from the field name.
     */
    private String sendSmsByMailNoFlagV2;

    public String getSendSmsByMailNoFlag() {
        return sendSmsByMailNoFlagV2;
    }

    public void setSendSmsByMailNoFlag(String sendSmsByMailNoFlag) {
        this.sendSmsByMailNoFlagV2 = sendSmsByMailNoFlag;
    }

    private String billType;
    private String waybillType;
    private String phone;
    private String waybillNo;
    private String source;
    private String originPhone;

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }



    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOriginPhone() {
        return originPhone;
    }

    public void setOriginPhone(String originPhone) {
        this.originPhone = originPhone;
    }

    /**
     * Returns the same shared CREATOR instance declared below.
     */
    public static Parcelable.Creator<MobileByWaybillNoBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing the order on either
     * side swaps values, such as phone with waybillNo.
     */
    protected MobileByWaybillNoBean(Parcel in) {
        phone = in.readString();
        waybillNo = in.readString();
        source = in.readString();
        originPhone = in.readString();
    }

    public static final Parcelable.Creator<MobileByWaybillNoBean> CREATOR = new Parcelable.Creator<MobileByWaybillNoBean>() {
        @Override
        public MobileByWaybillNoBean createFromParcel(Parcel in) {
            return new MobileByWaybillNoBean(in);
        }

        @Override
        public MobileByWaybillNoBean[] newArray(int size) {
            return new MobileByWaybillNoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay phone, waybillNo, source, originPhone to match the Parcel
        // constructor above.
        dest.writeString(phone);
        dest.writeString(waybillNo);
        dest.writeString(source);
        dest.writeString(originPhone);
    }
}
