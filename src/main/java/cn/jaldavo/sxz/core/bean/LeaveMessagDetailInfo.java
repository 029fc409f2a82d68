/*
 * Plain holder for a leave-message detail: theme, bill code, description, creator and sites,
 * message type, creation time, status and ids, plus a list of LeaveMessageContentBean entries.
 * There is no logic. Getters return fields exactly as stored, null included, unlike the header
 * getters in MsgDetailBean, which give "" for many null text fields. Setters store the given
 * references as they are.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class LeaveMessagDetailInfo {

    private String theme;
    private String billCode;
    private String describe;
    private String createBy;
    private String createSite;
    private String targetSite;
    private String messageType;
    private String createOn;

    /**
     * Status is a String here, while MsgDetailBean.MessageBean keeps Status as an int, so code
     * moving data between the two must convert.
     */
    private String status;
    private String createUserId;
    private String createSiteId;
    /**
     * Null until setContent is called; getContent returns this same list, so a caller that changes
     * the returned list changes this object's content too.
     */
    private List<LeaveMessageContentBean> content;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateSiteId() {
        return createSiteId;
    }

    public void setCreateSiteId(String createSiteId) {
        this.createSiteId = createSiteId;
    }

    public List<LeaveMessageContentBean> getContent() {
        return content;
    }

    public void setContent(List<LeaveMessageContentBean> content) {
        this.content = content;
    }


    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateSite() {
        return createSite;
    }

    public void setCreateSite(String createSite) {
        this.createSite = createSite;
    }

    public String getTargetSite() {
        return targetSite;
    }

    public void setTargetSite(String targetSite) {
        this.targetSite = targetSite;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }
}
