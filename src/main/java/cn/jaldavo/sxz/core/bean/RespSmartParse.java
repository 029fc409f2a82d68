/*
 * Plain holder of thirteen public string fields for a name, region codes and names, address, post
 * code and contact numbers, with no parcelling or validation. toString prints every field as
 * name='value'.
 */
package cn.jaldavo.sxz.core.bean;

public class RespSmartParse {

    public String RealName;
    public String ProvinceId;
    public String Province;
    public String CityId;
    public String City;
    public String DistrictId;
    public String District;
    public String Address;
    public String PostCode;
    public String Phone;
    public String Fax;
    public String Mobile;
    public String Email;

    @Override
    public String toString() {
        // Concatenation turns a null field into the text null, so this never throws on missing
        // values; for example, with only City set to X, it prints City='X' and RealName='null'.
        return "RespSmartParse{" +
                "RealName='" + RealName + '\'' +
                ", ProvinceId='" + ProvinceId + '\'' +
                ", Province='" + Province + '\'' +
                ", CityId='" + CityId + '\'' +
                ", City='" + City + '\'' +
                ", DistrictId='" + DistrictId + '\'' +
                ", District='" + District + '\'' +
                ", Address='" + Address + '\'' +
                ", PostCode='" + PostCode + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Fax='" + Fax + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Email='" + Email + '\'' +
                '}';
    }
}
