/*
 * Callers fill this request field by field through setters. customerType, remark, email, qq,
 * weixin, alipay and cardType have setters but no getters, so code holding the bean cannot read
 * them back. Province, city and area each have a separate code field, and the class does nothing
 * to keep a name and its code in step.
 */
package cn.jaldavo.sxz.core.bean;

public class CommonCustomerReq {

    /**
     * This field is write-only: it can be set but there is no getter to read it.
     */
    private String customerType;
    private String phone;
    private String name;
    private String cardNo;
    /**
     * Setting province does not touch provinceCode, nor does city touch cityCode or area touch
     * areaCode. A caller that changes a name must also set the matching code, or the two will
     * disagree.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String remark;
    private String email;
    private String qq;
    private String weixin;
    private String alipay;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * The id stays null on a new instance until setId is called.
     */
    private String id;
    private String cardType;

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * remark, email, qq, weixin and alipay below are write-only as well. Once set, they can only
     * be read by whatever serializes the bean.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * cardType is settable here but has no getter, unlike cardNo, which has both.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
