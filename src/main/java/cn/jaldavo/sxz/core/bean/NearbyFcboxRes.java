/*
 * Holds a record of address parts, a building name, three box counts, coordinates, an edCode and a
 * distance, all as strings, and makes it Parcelable. writeToParcel writes the twelve fields in
 * declaration order, the Parcel constructor reads them back in the same order, and CREATOR hands
 * Parcel that constructor. The three box-count getters pass their field through
 * CommonUtils.checkIsEmptyReplaceZero, while every other getter returns the raw field.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.core.utils.CommonUtils;

public class NearbyFcboxRes implements Parcelable {
    private String province;
    private String city;
    private String district;
    private String address;
    private String bulidingName;
    private String bigBoxCount;
    private String middleBoxCount;
    private String smallBoxCount;
    private String edCode;
    /**
     * Longitude, latitude and distance stay strings and nothing here parses them, so a caller
     * needing numbers must convert them and handle unparsable text itself.
     */
    private String longitude;
    private String latitude;
    private String distance;

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setBulidingName(String bulidingName) {
        this.bulidingName = bulidingName;
    }

    public String getBulidingName() {
        return bulidingName;
    }

    public void setBigBoxCount(String bigBoxCount) {
        this.bigBoxCount = bigBoxCount;
    }

    public String getBigBoxCount() {
        // Goes through CommonUtils.checkIsEmptyReplaceZero instead of returning the field, so what
        // callers see can differ from what was set. The parcel still carries the raw bigBoxCount,
        // and the same holds for the middle and small counts.
        return CommonUtils.checkIsEmptyReplaceZero(bigBoxCount);
    }

    public void setMiddleBoxCount(String middleBoxCount) {
        this.middleBoxCount = middleBoxCount;
    }

    public String getMiddleBoxCount() {
        return CommonUtils.checkIsEmptyReplaceZero(middleBoxCount);
    }

    public void setSmallBoxCount(String smallBoxCount) {
        this.smallBoxCount = smallBoxCount;
    }

    public String getSmallBoxCount() {
        return CommonUtils.checkIsEmptyReplaceZero(smallBoxCount);
    }

    public void setEdCode(String edCode) {
        this.edCode = edCode;
    }

    public String getEdCode() {
        return edCode;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeString(this.bulidingName);
        dest.writeString(this.bigBoxCount);
        dest.writeString(this.middleBoxCount);
        dest.writeString(this.smallBoxCount);
        dest.writeString(this.edCode);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.distance);
    }

    /**
     * Leaves all fields null; the box-count getters still go through CommonUtils for a bean built
     * this way.
     */
    public NearbyFcboxRes() {
    }

    protected NearbyFcboxRes(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.bulidingName = in.readString();
        this.bigBoxCount = in.readString();
        this.middleBoxCount = in.readString();
        this.smallBoxCount = in.readString();
        this.edCode = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.distance = in.readString();
    }

    public static final Parcelable.Creator<NearbyFcboxRes> CREATOR = new Parcelable.Creator<NearbyFcboxRes>() {
        @Override
        public NearbyFcboxRes createFromParcel(Parcel source) {
            return new NearbyFcboxRes(source);
        }

        @Override
        public NearbyFcboxRes[] newArray(int size) {
            return new NearbyFcboxRes[size];
        }
    };
}
