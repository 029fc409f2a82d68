/*
 * Holds one barcode rule row: a barcode type code, a flag for prefix checking, the prefix itself,
 * an expected barcode length, an enable flag, a status and a version. Only scanBarcodeLength is
 * numeric. With the no-argument constructor it defaults to 0, while every String field defaults to
 * null.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 条码规则表：Code 为条码类型（CODE0001 运单…），BarcodeCheck 是否校验前缀
 */
public class ScanRule {

    private String id;
    private String code;
    /**
     * Kept as text rather than a boolean; nothing in this class interprets its value.
     */
    private String barcodeCheck;
    private String prefix;
    /**
     * A primitive int, so an unset rule reads as length 0 rather than null, and callers cannot
     * tell an unset length from a real 0.
     */
    private int scanBarcodeLength;
    private String isEnable;
    private String status;
    private String versionNo;

    public ScanRule() {
    }

    /**
     * Arguments follow the field order. Seven of them are Strings, so swapping two of those goes
     * unnoticed by the compiler.
     */
    public ScanRule(String id, String code, String barcodeCheck, String prefix, int scanBarcodeLength, String isEnable, String status, String versionNo) {
        this.id = id;
        this.code = code;
        this.barcodeCheck = barcodeCheck;
        this.prefix = prefix;
        this.scanBarcodeLength = scanBarcodeLength;
        this.isEnable = isEnable;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBarcodeCheck() {
        return barcodeCheck;
    }

    public void setBarcodeCheck(String barcodeCheck) {
        this.barcodeCheck = barcodeCheck;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getScanBarcodeLength() {
        return scanBarcodeLength;
    }

    public void setScanBarcodeLength(int scanBarcodeLength) {
        this.scanBarcodeLength = scanBarcodeLength;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
