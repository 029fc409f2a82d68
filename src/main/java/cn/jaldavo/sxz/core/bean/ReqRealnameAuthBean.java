/*
 * Write-only request for real-name authentication. Person details are set as strings, and orders
 * can be given singly through orderNo or in bulk through orderNoList, the one field that can also
 * be read back.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class ReqRealnameAuthBean {

    private String orderNo;
    private String mobile;
    private String name;
    private String valididcardCode;
    private String valididcardType;
    private String sex;
    private String addressDetailed;
    private List<String> orderNoList;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValididcardCode(String valididcardCode) {
        this.valididcardCode = valididcardCode;
    }

    public void setValididcardType(String valididcardType) {
        this.valididcardType = valididcardType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddressDetailed(String addressDetailed) {
        this.addressDetailed = addressDetailed;
    }

    public List<String> getOrderNoList() {
        return orderNoList;
    }

    /**
     * Stores the given list reference without copying, and the getter returns that same list, so
     * edits made through either side change the request.
     */
    public void setOrderNoList(List<String> orderNoList) {
        this.orderNoList = orderNoList;
    }
}
