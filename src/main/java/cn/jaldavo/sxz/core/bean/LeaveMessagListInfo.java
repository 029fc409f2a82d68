/*
 * Read-only record of one entry: type id, bill code, theme, description, status, creation time and
 * message id, all strings. Nothing in the class assigns them, so absent values stay null.
 */
package cn.jaldavo.sxz.core.bean;

public class LeaveMessagListInfo {

    private String messageTypeId;
    private String billCode;
    private String theme;
    private String describe;
    private String status;
    private String createOn;
    private String messageId;

    public String getMessageTypeId() {
        return messageTypeId;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getTheme() {
        return theme;
    }

    public String getDescribe() {
        return describe;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateOn() {
        return createOn;
    }

    public String getMessageId() {
        return messageId;
    }
}
