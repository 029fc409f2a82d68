/*
 * Holds one row of the waybill issue record: a start number, an end number, a count and a creation
 * time. All four are kept as String, with no parsing and no check that the count matches the
 * range.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 面单发放记录表
 */
public class WaybillRecord {

    private String id;
    private String startNo;
    private String endNo;
    private String number;
    private String createOn;

    public WaybillRecord() {
    }

    /**
     * Arguments follow the field order, and all five are Strings, so an argument mix-up is not
     * caught at compile time.
     */
    public WaybillRecord(String id, String startNo, String endNo, String number, String createOn) {
        this.id = id;
        this.startNo = startNo;
        this.endNo = endNo;
        this.number = number;
        this.createOn = createOn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartNo() {
        return startNo;
    }

    public void setStartNo(String startNo) {
        this.startNo = startNo;
    }

    public String getEndNo() {
        return endNo;
    }

    public void setEndNo(String endNo) {
        this.endNo = endNo;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }
}
