package cn.jaldavo.sxz.core.bean;

public class AddressRes {

    private String prov;
    private String city;
    private String area;

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
