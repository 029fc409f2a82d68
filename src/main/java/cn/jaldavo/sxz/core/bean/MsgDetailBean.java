/*
 * Message detail made of one MessageBean header and a list of ContentBean entries. The header and
 * each entry can carry a list of MsgFileBean attachments. There is no logic beyond accessors, but
 * some getters replace a null text with "" while others return the stored value, null included.
 * Callers must therefore null-check only the fields whose getters pass null through.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class MsgDetailBean {

    /**
     * Null until setMessage is called; getMessage returns it without substitution, so callers must
     * check it before reading header fields.
     */
    private MessageBean Message;
    /**
     * Null until setContent is called; the getter returns this same list reference.
     */
    private List<ContentBean> Content;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public List<ContentBean> getContent() {
        return Content;
    }

    public void setContent(List<ContentBean> Content) {
        this.Content = Content;
    }

    /**
     * Header of a message: ids, theme, bill code, dealing user and site, target and creating
     * sites, timestamps, an int Status, a Success flag with a Msg, and attachments. The getters
     * for Theme, BillCode, Describe, MessageType, DealSite, CreateSiteId, CreateSite, CreateOn and
     * CreateBy return "" in place of null. The getters for Id, DealUserId, DealUserName,
     * MessageTypeId, TargetSite, TargetSiteId, ModifiedOn, CreateUserId, Msg and Files can return
     * null.
     */
    public static class MessageBean {

        private String Id;
        private String Theme;
        private String BillCode;
        private String DealUserId;
        private String DealUserName;
        private String Describe;
        private String MessageType;
        private String MessageTypeId;
        private String TargetSite;
        private String TargetSiteId;
        private String DealSiteId;
        private String DealSite;
        private String CreateSiteId;
        private String CreateSite;
        private String CreateOn;
        private String ModifiedOn;
        private String CreateBy;
        /**
         * An int, so it reads as 0 when never set.
         */
        private int Status;
        private String CreateUserId;
        /**
         * False when never set.
         */
        private boolean Success;
        private String Msg;
        /**
         * Null until set; getFiles returns this same list reference.
         */
        private List<MsgFileBean> Files;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTheme() {
            // For example, after setTheme(null) or with no theme ever set, getTheme returns "", so
            // display code can use the result directly.
            return Theme == null ? "" : Theme;
        }

        public void setTheme(String Theme) {
            this.Theme = Theme;
        }

        public String getBillCode() {
            return BillCode == null ? "" : BillCode;
        }

        public void setBillCode(String BillCode) {
            this.BillCode = BillCode;
        }

        public String getDealUserId() {
            return DealUserId;
        }

        public void setDealUserId(String DealUserId) {
            this.DealUserId = DealUserId;
        }

        public String getDealUserName() {
            return DealUserName;
        }

        public void setDealUserName(String DealUserName) {
            this.DealUserName = DealUserName;
        }

        public String getDescribe() {
            return Describe == null ? "" : Describe;
        }

        public void setDescribe(String Describe) {
            this.Describe = Describe;
        }

        public String getMessageType() {
            return MessageType == null ? "" : MessageType;
        }

        public void setMessageType(String MessageType) {
            this.MessageType = MessageType;
        }

        public String getMessageTypeId() {
            return MessageTypeId;
        }

        public void setMessageTypeId(String MessageTypeId) {
            this.MessageTypeId = MessageTypeId;
        }

        public String getTargetSite() {
            return TargetSite;
        }

        public void setTargetSite(String TargetSite) {
            this.TargetSite = TargetSite;
        }

        public String getTargetSiteId() {
            return TargetSiteId;
        }

        public void setTargetSiteId(String TargetSiteId) {
            this.TargetSiteId = TargetSiteId;
        }

        public String getDealSiteId() {
            return DealSiteId;
        }

        public void setDealSiteId(String DealSiteId) {
            this.DealSiteId = DealSiteId;
        }

        public String getDealSite() {
            return DealSite == null ? "" : DealSite;
        }

        public void setDealSite(String DealSite) {
            this.DealSite = DealSite;
        }

        public String getCreateSiteId() {
            // CreateSiteId is the only id in this class whose getter maps null to "", so a
            // comparison against it meets "" rather than null.
            return CreateSiteId == null ? "" : CreateSiteId;
        }

        public void setCreateSiteId(String CreateSiteId) {
            this.CreateSiteId = CreateSiteId;
        }

        public String getCreateSite() {
            return CreateSite == null ? "" : CreateSite;
        }

        public void setCreateSite(String CreateSite) {
            this.CreateSite = CreateSite;
        }

        public String getCreateOn() {
            return CreateOn == null ? "" : CreateOn;
        }

        public void setCreateOn(String CreateOn) {
            this.CreateOn = CreateOn;
        }

        public String getModifiedOn() {
            return ModifiedOn;
        }

        public void setModifiedOn(String ModifiedOn) {
            this.ModifiedOn = ModifiedOn;
        }

        public String getCreateBy() {
            return CreateBy == null ? "" : CreateBy;
        }

        public void setCreateBy(String CreateBy) {
            this.CreateBy = CreateBy;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getCreateUserId() {
            return CreateUserId;
        }

        public void setCreateUserId(String CreateUserId) {
            this.CreateUserId = CreateUserId;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public List<MsgFileBean> getFiles() {
            return Files;
        }

        public void setFiles(List<MsgFileBean> Files) {
            this.Files = Files;
        }
    }

    /**
     * One content entry of the message: text, an int Type, creating site, user and time,
     * attachments, and an ifUpload flag. The getters for Content, CreateSite, CreateOn and
     * CreateBy return "" in place of null. The getters for Id, MessageId, CreateSiteId,
     * CreateUserId and Files can return null.
     */
    public static class ContentBean {

        private String Id;
        private String MessageId;
        private String Content;
        /**
         * An int, so it reads as 0 when never set.
         */
        private int Type;
        private String CreateSiteId;
        private String CreateSite;
        private String CreateOn;
        private String CreateUserId;
        private String CreateBy;
        private List<MsgFileBean> Files;
        /**
         * Starts true for every instance created by the constructor; only setIfUpload changes it.
         */
        private boolean ifUpload = true;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getMessageId() {
            return MessageId;
        }

        public void setMessageId(String MessageId) {
            this.MessageId = MessageId;
        }

        public String getContent() {
            return Content == null ? "" : Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getCreateSiteId() {
            return CreateSiteId;
        }

        public void setCreateSiteId(String CreateSiteId) {
            this.CreateSiteId = CreateSiteId;
        }

        public String getCreateSite() {
            return CreateSite == null ? "" : CreateSite;
        }

        public void setCreateSite(String CreateSite) {
            this.CreateSite = CreateSite;
        }

        public String getCreateOn() {
            return CreateOn == null ? "" : CreateOn;
        }

        public void setCreateOn(String CreateOn) {
            this.CreateOn = CreateOn;
        }

        public String getCreateUserId() {
            return CreateUserId;
        }

        public void setCreateUserId(String CreateUserId) {
            this.CreateUserId = CreateUserId;
        }

        public String getCreateBy() {
            return CreateBy == null ? "" : CreateBy;
        }

        public void setCreateBy(String CreateBy) {
            this.CreateBy = CreateBy;
        }

        public List<MsgFileBean> getFiles() {
            return Files;
        }

        public void setFiles(List<MsgFileBean> files) {
            // Assigns the given list reference, null included, without copying it.
            Files = files;
        }

        public boolean isIfUpload() {
            return ifUpload;
        }

        public void setIfUpload(boolean ifUpload) {
            this.ifUpload = ifUpload;
        }
    }

}
