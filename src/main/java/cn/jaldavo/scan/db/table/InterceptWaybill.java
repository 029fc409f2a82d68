/*
 * Plain getter/setter record of one intercept entry: an id, the waybill it concerns, an intercept
 * code, an organisation code and a message. No value is checked.
 */
package cn.jaldavo.scan.db.table;

/**
 * 拦截运单表
 */
public class InterceptWaybill {

    /**
     * The id is a boxed Long and stays null after the no-arg constructor. Unboxing it into a long
     * while it is still null throws a NullPointerException.
     */
    private Long id;
    private String waybill;
    private String interceptCode;
    private String orgCode;
    private String interceptMsg;

    public InterceptWaybill() {
    }

    public InterceptWaybill(Long id, String waybill, String interceptCode, String orgCode, String interceptMsg) {
        this.id = id;
        this.waybill = waybill;
        this.interceptCode = interceptCode;
        this.orgCode = orgCode;
        this.interceptMsg = interceptMsg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWaybill() {
        return waybill;
    }

    public void setWaybill(String waybill) {
        this.waybill = waybill;
    }

    public String getInterceptCode() {
        return interceptCode;
    }

    public void setInterceptCode(String interceptCode) {
        this.interceptCode = interceptCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getInterceptMsg() {
        return interceptMsg;
    }

    public void setInterceptMsg(String interceptMsg) {
        this.interceptMsg = interceptMsg;
    }
}
