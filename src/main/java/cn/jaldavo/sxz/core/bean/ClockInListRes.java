/*
 * Holds one read-only clock-in record: creation and update times, an appeal option, a status code
 * with its text, a file URL and an id.
 */
package cn.jaldavo.sxz.core.bean;

public class ClockInListRes {

    private String createTime;
    private String updateTime;
    private String appealOption;
    private String statusDesc;
    /**
     * The status defaults to 0 when absent, and statusDesc carries its text separately, so the two
     * can disagree.
     */
    private int status;
    private String fileUrl;
    private String id;

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAppealOption() {
        return appealOption;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getId() {
        return id;
    }
}
