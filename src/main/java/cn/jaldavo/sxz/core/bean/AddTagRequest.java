/*
 * Request body for adding tags to a bill: the tag list plus source, site code, employee code, bill
 * code and telephone. It has setters only; no code here reads the fields back.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class AddTagRequest {

    private List<String> tagList;
    private String source;
    private String siteCode;
    private String empCode;
    private String billCode;
    private String telephone;

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
