/*
 * Holds four strings (waybillNo, queryDate, scanType, remark) and carries them across Android
 * Parcels. The two- and three-argument constructors chain to the four-argument one and fill any
 * omitted scanType or remark with an empty string. writeToParcel and the Parcel constructor use
 * the same four-field order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressQueryEntity implements Parcelable {

    public ExpressQueryEntity(String waybillNo, String queryDate, String scanType) {
        // An omitted remark becomes an empty string rather than null.
        this(waybillNo,queryDate,scanType,"");
    }

    public ExpressQueryEntity(String waybillNo, String queryDate) {
        // Both scanType and remark default to an empty string.
        this(waybillNo, queryDate,"", "");
    }

    public ExpressQueryEntity(String waybillNo, String queryDate, String scanType, String remark) {
        this.waybillNo = waybillNo;
        this.queryDate = queryDate;
        this.scanType = scanType;
        this.remark = remark;
    }

    private String waybillNo;
    private String queryDate;
    private String scanType;

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    /**
     * Unlike the other constructors, this leaves every field null, including scanType.
     */
    public ExpressQueryEntity() {
    }

    /**
     * Returns an empty string in place of null so callers need no null check. The stored field
     * itself can still be null.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.waybillNo);
        dest.writeString(this.queryDate);
        dest.writeString(this.scanType);
        // The raw field is written, so a null remark stays null through the Parcel and is masked
        // again by getRemark after reading.
        dest.writeString(this.remark);
    }

    /**
     * Reads the four strings in the same order writeToParcel wrote them; changing one side without
     * the other would swap values between fields.
     */
    protected ExpressQueryEntity(Parcel in) {
        this.waybillNo = in.readString();
        this.queryDate = in.readString();
        this.scanType = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<ExpressQueryEntity> CREATOR = new Creator<ExpressQueryEntity>() {
        @Override
        public ExpressQueryEntity createFromParcel(Parcel source) {
            return new ExpressQueryEntity(source);
        }

        @Override
        public ExpressQueryEntity[] newArray(int size) {
            return new ExpressQueryEntity[size];
        }
    };
}
