/*
 * Holds one prepaid trade detail row as six Strings (amount, subject name, waybill number,
 * business date, balance and remark), with getters and setters only. It implements neither
 * Parcelable nor Serializable, unlike the other beans in this package.
 */
package cn.jaldavo.sxz.core.bean;

public class PrePayTradeDetailBean {

    /**
     * amount and balanceNum stay as text, so any sum or comparison needs parsing by the caller,
     * and either can be null when unset.
     */
    private String amount;
    private String subjectName;
    private String waybillNo;
    private String businessDate;
    private String balanceNum;
    private String remark;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(String balanceNum) {
        this.balanceNum = balanceNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
