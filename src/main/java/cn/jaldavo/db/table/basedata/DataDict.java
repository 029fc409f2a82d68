/*
 * Plain bean for a data-dictionary row that holds only an id, a status and a version number, all
 * as strings, set either together through the full constructor or one at a time through setters.
 */
package cn.jaldavo.db.table.basedata;

/**
 * 数据字典表
 */
public class DataDict {

    private String id;
    private String status;
    private String versionNo;

    public DataDict() {
    }

    public DataDict(String id, String status, String versionNo) {
        this.id = id;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
