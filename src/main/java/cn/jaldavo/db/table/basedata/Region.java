/*
 * Plain bean for an administrative-region row, with a code, a name, a level and a parent code,
 * plus a status, a version number and a pinyin string. The seven-argument constructor sets every
 * field except pinyin, which stays null until setPinyin is called. No field is parsed or checked.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 行政区划表
 */
public class Region {

    private String id;
    private String code;
    private String name;
    private String level;
    /**
     * Stored as raw text; the class does not look up or check the parent row it may refer to.
     */
    private String parentCode;
    private String status;
    private String versionNo;
    /**
     * Not a constructor parameter, so objects built through either constructor have a null pinyin
     * until setPinyin assigns one.
     */
    private String pinyin;

    public Region() {
    }

    public Region(String id, String code, String name, String level, String parentCode, String status, String versionNo) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.level = level;
        this.parentCode = parentCode;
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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
