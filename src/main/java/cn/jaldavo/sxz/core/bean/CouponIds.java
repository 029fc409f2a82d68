/*
 * Pairs two nullable Long identifiers, cid and tid, and parcels them with writeValue, so a missing
 * id stays null after the round trip. The Parcel constructor, reached through CREATOR, and
 * readFromParcel both read cid and then tid, matching the write order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponIds implements Parcelable {

    private Long cid;
    private Long tid;

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public CouponIds() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.cid);
        dest.writeValue(this.tid);
    }

    /**
     * Refills this instance in place; this method and the constructor read the same two values in
     * the same order.
     */
    public void readFromParcel(Parcel source) {
        this.cid = (Long) source.readValue(Long.class.getClassLoader());
        this.tid = (Long) source.readValue(Long.class.getClassLoader());
    }

    protected CouponIds(Parcel in) {
        this.cid = (Long) in.readValue(Long.class.getClassLoader());
        this.tid = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<CouponIds> CREATOR = new Creator<CouponIds>() {
        @Override
        public CouponIds createFromParcel(Parcel source) {
            return new CouponIds(source);
        }

        @Override
        public CouponIds[] newArray(int size) {
            return new CouponIds[size];
        }
    };
}
