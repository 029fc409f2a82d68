/*
 * Parcelable record of one searched waybill and the time of the search, both kept as strings.
 * Parcel order is time then waybillNo, and writeToParcel, readFromParcel and the Parcel
 * constructor must keep that order for a round trip to work.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SearchHistoryBean implements Parcelable {
    public static final Creator<SearchHistoryBean> CREATOR = new Creator<SearchHistoryBean>() {
        @Override
        public SearchHistoryBean createFromParcel(Parcel in) {
            return new SearchHistoryBean(in);
        }

        @Override
        public SearchHistoryBean[] newArray(int size) {
            return new SearchHistoryBean[size];
        }
    };
    private String time;//时间
    private String waybillNo;//运单

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    /**
     * Two entries are equal when their waybill numbers match, whatever their times, so a repeated
     * search of the same waybill compares equal to the older entry; TextUtils.equals treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        SearchHistoryBean o = (SearchHistoryBean) obj;
        return TextUtils.equals(getWaybillNo(), o.getWaybillNo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.waybillNo);
    }

    /**
     * Refills an existing instance from a parcel instead of creating a new one through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.time = source.readString();
        this.waybillNo = source.readString();
    }

    public SearchHistoryBean() {
    }

    protected SearchHistoryBean(Parcel in) {
        this.time = in.readString();
        this.waybillNo = in.readString();
    }
}
