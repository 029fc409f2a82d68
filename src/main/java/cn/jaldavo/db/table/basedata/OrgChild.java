/*
 * Plain bean for a child-site row: an org code, two separate state strings (isEnable and
 * orgStatus), a row status and a version number. Every value is a String with no parsing or
 * checks, and the constructor fills all six fields in declaration order.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 子网点表
 */
public class OrgChild {

    private String id;
    private String orgCode;
    /**
     * Stored as a String rather than a boolean, so callers compare its text; it is kept apart from
     * both orgStatus and status.
     */
    private String isEnable;
    private String orgStatus;
    private String status;
    private String versionNo;

    public OrgChild() {
    }

    public OrgChild(String id, String orgCode, String isEnable, String orgStatus, String status, String versionNo) {
        this.id = id;
        this.orgCode = orgCode;
        this.isEnable = isEnable;
        this.orgStatus = orgStatus;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getOrgStatus() {
        return orgStatus;
    }

    public void setOrgStatus(String orgStatus) {
        this.orgStatus = orgStatus;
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
