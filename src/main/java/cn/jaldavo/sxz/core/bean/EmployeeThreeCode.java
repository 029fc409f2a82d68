/*
 * Pairs one code string with a list of code strings, as a plain holder with no Parcel support. The
 * getter returns the same list object the setter received, so changes made through either
 * reference are seen by both.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class EmployeeThreeCode {

    private String thirdSortationCode;
    private List<String> areaThirdSortationCodeList;

    public String getThirdSortationCode() {
        return thirdSortationCode;
    }

    public void setThirdSortationCode(String thirdSortationCode) {
        this.thirdSortationCode = thirdSortationCode;
    }

    public List<String> getAreaThirdSortationCodeList() {
        return areaThirdSortationCodeList;
    }

    public void setAreaThirdSortationCodeList(List<String> areaThirdSortationCodeList) {
        this.areaThirdSortationCodeList = areaThirdSortationCodeList;
    }
}
