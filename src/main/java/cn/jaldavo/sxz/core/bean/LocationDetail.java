/*
 * Mutable position and address record: latitude and longitude, plus province, city, district,
 * street, street number and a full address, each with a getter and a setter.
 */
package cn.jaldavo.sxz.core.bean;

public class LocationDetail {

    /**
     * Coordinates are strings, so numeric use needs parsing and a null or format check, and the
     * setters accept any text.
     */
    private String latitude;
    private String longitude;
    private String city;
    private String address;
    private String province;
    private String district;
    private String street;
    private String streetNum;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The address is stored independently: setting the parts does not rebuild it, and setting it
     * does not split it.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }
}
