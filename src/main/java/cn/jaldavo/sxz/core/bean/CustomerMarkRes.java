/*
 * Holds a customer's bill code, mobile, tag id, name, address parts, tag list and a tip. Province,
 * city and area names and codes can be reset through setters. The other fields have no setters
 * here.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class CustomerMarkRes {

    private String billCode;
    private String mobile;
    private String cusTagId;
    private String name;
    /**
     * Each name setter leaves its code untouched, so setProvince does not change provinceCode. A
     * caller replacing a region must set both the name and the code, or the two will point at
     * different places.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String area;
    private String areaCode;
    /**
     * address has no setter, so changing province, city or area leaves this street-level text as
     * it was.
     */
    private String address;
    /**
     * tagList is null unless assigned. The getter returns the held list itself, so edits made
     * through it change this bean.
     */
    private List<MarkingBean> tagList;
    private String tip;

    public String getBillCode() {
        return billCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCusTagId() {
        return cusTagId;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public List<MarkingBean> getTagList() {
        return tagList;
    }

    public String getTip() {
        return tip;
    }
}
