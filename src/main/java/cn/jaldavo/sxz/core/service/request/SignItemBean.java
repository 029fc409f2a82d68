/*
 * Mutable holder for one item's waybill number, site, postman, client role, signee, an optional
 * coordinate and a long time, with plain getters and setters. Instances can go through a Parcel:
 * writeToParcel writes the five strings and then the time, and the Parcel constructor reads them
 * back in the same order. The coordinate is not among the parcelled fields, so it is null on an
 * instance rebuilt from a Parcel.
 */
package cn.jaldavo.sxz.core.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SignItemBean implements Parcelable {

    /**
     * Android looks up this public static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SignItemBean> CREATOR = new Creator<SignItemBean>() {
        @Override
        public SignItemBean createFromParcel(Parcel in) {
            return new SignItemBean(in);
        }

        @Override
        public SignItemBean[] newArray(int size) {
            return new SignItemBean[size];
        }
    };
    private String waybillNo;
    private String siteId;
    private String postmanId;
    private String clientRole;
    private String signee;
    /**
     * Coordinate is a plain nested class, not Parcelable, and stays null until setCoordinate is
     * called.
     */
    private Coordinate coordinate;
    /**
     * A primitive long, so it reads 0 when never set rather than null.
     */
    private long time;

    /**
     * The no-argument constructor lets callers build an item field by field through the setters.
     */
    public SignItemBean() {
    }

    /**
     * The reads must mirror writeToParcel exactly: five readString calls in field order, then
     * readLong for time.
     */
    protected SignItemBean(Parcel in) {
        waybillNo = in.readString();
        siteId = in.readString();
        postmanId = in.readString();
        clientRole = in.readString();
        signee = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(waybillNo);
        dest.writeString(siteId);
        dest.writeString(postmanId);
        dest.writeString(clientRole);
        dest.writeString(signee);
        // The long is written last to match the final readLong in the Parcel constructor.
        dest.writeLong(time);
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getPostmanId() {
        return postmanId;
    }

    public void setPostmanId(String postmanId) {
        this.postmanId = postmanId;
    }

    public String getClientRole() {
        return clientRole;
    }

    public void setClientRole(String clientRole) {
        this.clientRole = clientRole;
    }

    public String getSignee() {
        return signee;
    }

    public void setSignee(String signee) {
        this.signee = signee;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Longitude and latitude are plain strings with no parsing or range checks.
     */
    public static class Coordinate {
        private String longitude;
        private String latitude;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }
}
