package cn.jaldavo.db.table.basedata;

/**
 * 下一站表
 */
public class NextOrgSite {

    private String id;
    private String nextStopOrgCode;
    private String nextStopOrgName;
    private String status;
    private String versionNo;

    public NextOrgSite() {
    }

    public NextOrgSite(String id, String nextStopOrgCode, String nextStopOrgName, String status, String versionNo) {
        this.id = id;
        this.nextStopOrgCode = nextStopOrgCode;
        this.nextStopOrgName = nextStopOrgName;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNextStopOrgCode() {
        return nextStopOrgCode;
    }

    public void setNextStopOrgCode(String nextStopOrgCode) {
        this.nextStopOrgCode = nextStopOrgCode;
    }

    public String getNextStopOrgName() {
        return nextStopOrgName;
    }

    public void setNextStopOrgName(String nextStopOrgName) {
        this.nextStopOrgName = nextStopOrgName;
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
