/*
 * Holds who created an entry, from which site and when, along with its content text and a list of
 * LeaveMessagePicInfo files.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class LeaveMessageContentBean {

    private String createBy;
    private String createSite;
    private String createOn;
    private String content;
    /**
     * Null when unset, and callers must treat an empty list and null as distinct cases.
     */
    private List<LeaveMessagePicInfo> files;

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateSite() {
        return createSite;
    }

    public String getCreateOn() {
        return createOn;
    }

    public String getContent() {
        return content;
    }

    public List<LeaveMessagePicInfo> getFiles() {
        return files;
    }
}
