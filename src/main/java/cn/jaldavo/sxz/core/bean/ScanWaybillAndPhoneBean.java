/*
 * Holds one scanned waybill with its phone number and related flags, filled through one of the
 * overloaded constructors or through setters. The constructors only cover waybillNo, phone, no,
 * the bag type and sendByWaybill. bgNo, address, hasbg, isEffective, number and
 * useCommonTemplateFlag stay null, false or zero until their setters run.
 */
package cn.jaldavo.sxz.core.bean;

public class ScanWaybillAndPhoneBean {
    private String waybillNo;
    private String phone;
    private String bgNo;
    private String no;


    private boolean hasbg;
    private boolean isEffective;

    private int number;//当前运单为包含条码的第几个子单
    private String waybillType;//运单类型
    private boolean sendByWaybill;//是否选择一单一签

    /**
     * 是否使用通用模板
     **/
    private boolean useCommonTemplateFlag;

    public boolean isSendByWaybill() {
        return sendByWaybill;
    }

    public void setSendByWaybill(boolean sendByWaybill) {
        this.sendByWaybill = sendByWaybill;
    }

    public boolean isUseCommonTemplateFlag() {
        return useCommonTemplateFlag;
    }

    public void setUseCommonTemplateFlag(boolean useCommonTemplateFlag) {
        this.useCommonTemplateFlag = useCommonTemplateFlag;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }

    private String address;

    public ScanWaybillAndPhoneBean(String waybillNo, String phone, String no) {
        this.waybillNo = waybillNo;
        this.phone = phone;
        this.no = no;
    }

    /**
     * The bagType argument is stored in waybillType, so getWaybillType returns it; the
     * three-argument form leaves waybillType null.
     */
    public ScanWaybillAndPhoneBean(String waybillNo, String phone, String no, String bagType) {
        this.waybillNo = waybillNo;
        this.phone = phone;
        this.no = no;
        this.waybillType = bagType;
    }

    /**
     * This is the only constructor that sets sendByWaybill; every other one leaves it false.
     */
    public ScanWaybillAndPhoneBean(String waybillNo, String phone, String no, String bagType, boolean sendByWaybill) {
        this.waybillNo = waybillNo;
        this.phone = phone;
        this.no = no;
        this.waybillType = bagType;
        this.sendByWaybill = sendByWaybill;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Leaves every field at its default: null strings, false flags and number zero.
     */
    public ScanWaybillAndPhoneBean() {
    }

    /**
     * Does not set no, so getNo returns null until setNo is called.
     */
    public ScanWaybillAndPhoneBean(String waybillNo, String phone) {
        this.waybillNo = waybillNo;
        this.phone = phone;
    }

    public String getBgNo() {
        return bgNo;
    }

    public void setBgNo(String bgNo) {
        this.bgNo = bgNo;
    }

    public boolean isHasbg() {
        return hasbg;
    }

    public void setHasbg(boolean hasbg) {
        this.hasbg = hasbg;
    }

    /**
     * Reads the isEffective field; the matching setter is named setEffective, not setIsEffective.
     */
    public boolean isEffective() {
        return isEffective;
    }

    public void setEffective(boolean effective) {
        isEffective = effective;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
