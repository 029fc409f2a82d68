/*
 * Write-only request holder for a message: source, bill code, type id and name, theme,
 * description, attachments, and target site, user and company ids. Every member is a setter, so
 * values leave the object only through reflection, such as serialization.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class MsgInputBean {

    private String source;
    private String billCode;
    private String messageTypeId;
    private String messageType;
    private String theme;
    private String describe;
    private List<AttachmentsBean> attachments;
    private String targetSiteId;
    private String userId;
    private String companyId;

    public void setSource(String source) {
        this.source = source;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setMessageTypeId(String messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Stores the list by reference and accepts null; adding to the list afterwards still changes
     * what this object holds.
     */
    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setTargetSiteId(String targetSiteId) {
        this.targetSiteId = targetSiteId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Attachment pair of content and file URL, which also has setters only.
     */
    public static class AttachmentsBean {
        private String content;
        private String fileUrl;

        public void setContent(String content) {
            this.content = content;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

    }
}
