package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TraceImageInfoBean implements Parcelable {

    private String opCode;//扫描状态
    private String opTerminal;//设备编号
    private String opTime;//扫描时间
    private String orgCode;//网点编号
    private String waybillNo;//运单号


    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getOpTerminal() {
        return opTerminal;
    }

    public void setOpTerminal(String opTerminal) {
        this.opTerminal = opTerminal;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order is opCode, opTerminal, opTime, orgCode, waybillNo. readFromParcel and the Parcel
        // constructor both read in this order.
        dest.writeString(this.opCode);
        dest.writeString(this.opTerminal);
        dest.writeString(this.opTime);
        dest.writeString(this.orgCode);
        dest.writeString(this.waybillNo);
    }

    /**
     * Refills an existing instance instead of making a new one. The Parcel must be positioned at
     * the start of this bean's data.
     */
    public void readFromParcel(Parcel dest) {
        this.opCode = dest.readString();
        this.opTerminal = dest.readString();
        this.opTime = dest.readString();
        this.orgCode = dest.readString();
        this.waybillNo = dest.readString();
    }

    public TraceImageInfoBean() {
    }

    /**
     * Same reads as readFromParcel; keep both in step with writeToParcel.
     */
    protected TraceImageInfoBean(Parcel in) {
        this.opCode = in.readString();
        this.opTerminal = in.readString();
        this.opTime = in.readString();
        this.orgCode = in.readString();
        this.waybillNo = in.readString();
    }

    public static final Parcelable.Creator<TraceImageInfoBean> CREATOR = new Parcelable.Creator<TraceImageInfoBean>() {
        @Override
        public TraceImageInfoBean createFromParcel(Parcel source) {
            return new TraceImageInfoBean(source);
        }

        @Override
        public TraceImageInfoBean[] newArray(int size) {
            return new TraceImageInfoBean[size];
        }
    };
}
