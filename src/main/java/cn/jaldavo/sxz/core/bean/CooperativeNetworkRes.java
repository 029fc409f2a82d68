/*
 * Carries a partner network's company record across Android Parcels: name, code, description,
 * address parts and contact name and mobile, together with an integer enabled flag and an access
 * token. writeToParcel writes the fields in one fixed order, and the protected constructor,
 * reached through CREATOR, reads them back in that same order. The access token is declared first
 * but written and read last.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperativeNetworkRes implements Parcelable {

    /**
     * Field names start with a capital letter, and the setters assign them without this. That
     * works because the lower-case parameter names never shadow the fields.
     */
    private String AccessToken;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    private String CompanyName;
    private String Description;
    private String Address;
    /**
     * This field is a primitive int, so an unset value is 0 rather than null, and it crosses the
     * Parcel with writeInt and readInt instead of as a string.
     */
    private int Enabled;
    private String City;
    private String RealName;
    private String Mobile;
    private String District;
    private String CompanyCode;
    private String Province;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getEnabled() {
        return Enabled;
    }

    public void setEnabled(int enabled) {
        Enabled = enabled;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public CooperativeNetworkRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write position is the only thing that ties each value to its field when it is read back.
        // Moving Enabled after City here alone, for example, would misalign every read that
        // follows Address in the constructor.
        dest.writeString(this.CompanyName);
        dest.writeString(this.Description);
        dest.writeString(this.Address);
        dest.writeInt(this.Enabled);
        dest.writeString(this.City);
        dest.writeString(this.RealName);
        dest.writeString(this.Mobile);
        dest.writeString(this.District);
        dest.writeString(this.CompanyCode);
        dest.writeString(this.Province);
        // AccessToken goes last, so the constructor must also read it last.
        dest.writeString(this.AccessToken);
    }

    protected CooperativeNetworkRes(Parcel in) {
        this.CompanyName = in.readString();
        this.Description = in.readString();
        this.Address = in.readString();
        this.Enabled = in.readInt();
        this.City = in.readString();
        this.RealName = in.readString();
        this.Mobile = in.readString();
        this.District = in.readString();
        this.CompanyCode = in.readString();
        this.Province = in.readString();
        this.AccessToken = in.readString();
    }

    /**
     * Android finds this field by name to rebuild the object from a Parcel.
     */
    public static final Creator<CooperativeNetworkRes> CREATOR = new Creator<CooperativeNetworkRes>() {
        @Override
        public CooperativeNetworkRes createFromParcel(Parcel source) {
            return new CooperativeNetworkRes(source);
        }

        @Override
        public CooperativeNetworkRes[] newArray(int size) {
            return new CooperativeNetworkRes[size];
        }
    };
}
