/*
 * Carries a customer's province, city, district, district id, name and mobile. They are set once
 * through the constructor and exposed only through getters, since the class has no setters.
 */
package cn.jaldavo.sxz.core.bean;

public class ProtoCustomerPrintBean {

    private String province;
    private String city;
    private String district;
    private String districtId;
    private String customerName;
    private String customerMobile;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    /**
     * All six parameters are Strings, so arguments in the wrong order still compile. Callers must
     * keep the order province, city, district, districtId, customerName, customerMobile.
     */
    public ProtoCustomerPrintBean(String province, String city, String district, String districtId,
                                  String customerName, String customerMobile) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.districtId = districtId;
        this.customerName = customerName;
        this.customerMobile = customerMobile;
    }
}
