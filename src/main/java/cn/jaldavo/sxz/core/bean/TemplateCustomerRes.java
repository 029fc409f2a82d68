package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor takes a Parcel, so outside this package and its subclasses instances come
 * only from CREATOR.
 */
public class TemplateCustomerRes implements Parcelable {

    public static final Creator<TemplateCustomerRes> CREATOR = new Creator<TemplateCustomerRes>() {
        @Override
        public TemplateCustomerRes createFromParcel(Parcel in) {
            return new TemplateCustomerRes(in);
        }

        @Override
        public TemplateCustomerRes[] newArray(int size) {
            return new TemplateCustomerRes[size];
        }
    };
    private String mobile;
    private String waybillStatus;
    private String waybillType;
    private String waybillTypeDesc;
    private String customerId;//--关联客户ID
    private String name;
    private String status;

    /**
     * Read order is mobile, waybillStatus, waybillType, waybillTypeDesc, customerId, name, status.
     * It must match writeToParcel exactly, or values land in the wrong fields.
     */
    protected TemplateCustomerRes(Parcel in) {
        mobile = in.readString();
        waybillStatus = in.readString();
        waybillType = in.readString();
        waybillTypeDesc = in.readString();
        customerId = in.readString();
        name = in.readString();
        status = in.readString();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWaybillStatus() {
        return waybillStatus;
    }

    public void setWaybillStatus(String waybillStatus) {
        this.waybillStatus = waybillStatus;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }

    public String getWaybillTypeDesc() {
        return waybillTypeDesc;
    }

    public void setWaybillTypeDesc(String waybillTypeDesc) {
        this.waybillTypeDesc = waybillTypeDesc;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status is written last. A new field has to go at the same position in both this method
        // and the Parcel constructor.
        dest.writeString(mobile);
        dest.writeString(waybillStatus);
        dest.writeString(waybillType);
        dest.writeString(waybillTypeDesc);
        dest.writeString(customerId);
        dest.writeString(name);
        dest.writeString(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



}
