/*
 * Bean for a region row, in the same shape as Region with three extra fields: the parent's name, a
 * data type and an alternate field. Every value is a String. The ten-argument constructor fills
 * all fields except pinyin, which the setter has to supply afterwards. Nothing is parsed, checked
 * or linked to other rows here.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 新行政区划表
 */
public class RegionNew {

    private String id;
    private String code;
    private String name;
    private String level;
    private String parentCode;
    /**
     * Holds the parent's display name next to parentCode, so callers can show it without a lookup;
     * nothing keeps the two in step.
     */
    private String parentName;
    private String status;
    private String versionNo;
    /**
     * dataType and alternateField are opaque strings passed through unchanged by the constructor
     * and the setters.
     */
    private String dataType;
    private String alternateField;
    /**
     * The only field the full constructor skips, so it reads back null until setPinyin runs.
     */
    private String pinyin;

    public RegionNew() {
    }

    /**
     * Takes ten strings in declaration order from id to alternateField. Since every parameter is a
     * String, putting two of them in the wrong order still compiles.
     */
    public RegionNew(String id, String code, String name, String level, String parentCode, String parentName, String status, String versionNo, String dataType, String alternateField) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.level = level;
        this.parentCode = parentCode;
        this.parentName = parentName;
        this.status = status;
        this.versionNo = versionNo;
        this.dataType = dataType;
        this.alternateField = alternateField;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getAlternateField() {
        return alternateField;
    }

    public void setAlternateField(String alternateField) {
        this.alternateField = alternateField;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
