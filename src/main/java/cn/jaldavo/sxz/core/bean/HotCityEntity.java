/*
 * City entry with a name, a code and a separate Id, passed between Android components as a
 * Parcelable. writeToParcel writes city, cityId and Id, and the protected Parcel constructor reads
 * them back in that order. CREATOR exposes that constructor to the framework.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotCityEntity implements Parcelable{

    /**
     * city : String 城市名称
     * cityId : String 城市代码
     */

    private String city;
    private String cityId;

    /**
     * The field name starts with a capital letter; the setter assigns it without this because the
     * lowercase parameter id does not shadow it.
     */
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public HotCityEntity() {
    }

    /**
     * Sets only the name and code; Id stays null until setId is called.
     */
    public HotCityEntity(String city, String cityId) {
        this.city = city;
        this.cityId = cityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these three writes must match the reads in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeString(this.city);
        dest.writeString(this.cityId);
        dest.writeString(this.Id);
    }

    protected HotCityEntity(Parcel in) {
        this.city = in.readString();
        this.cityId = in.readString();
        this.Id = in.readString();
    }

    public static final Creator<HotCityEntity> CREATOR = new Creator<HotCityEntity>() {
        @Override
        public HotCityEntity createFromParcel(Parcel source) {
            return new HotCityEntity(source);
        }

        @Override
        public HotCityEntity[] newArray(int size) {
            return new HotCityEntity[size];
        }
    };
}
