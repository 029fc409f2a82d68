package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class UnReadMessageBean {

    /**
     * The count is a String, so callers must parse it, and it is null when absent.
     */
    private String RecordCount;
    private List<UnReadResponseEntityList> UnReadResponseEntityList;

    public String getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(String RecordCount) {
        this.RecordCount = RecordCount;
    }

    /**
     * The getter and setter are named data, but the field is UnReadResponseEntityList. Tools that
     * go by accessors see "data", while tools that go by fields see the field name.
     */
    public List<UnReadResponseEntityList> getData() {
        return UnReadResponseEntityList;
    }

    public void setData(List<UnReadResponseEntityList> data) {
        this.UnReadResponseEntityList = data;
    }

    public static class UnReadResponseEntityList {

        private String SourceBizId;
        private String SendTime;
        private String TemplateId;
        private String ReadStatus;
        private String Content;
        private String Title;
        private String RouteUrl;
        /**
         * Kept as a raw string. BizExtendBean is never filled from it in this class.
         */
        private String BizExtend;
        private String Id;

        public String getSourceBizId() {
            return SourceBizId;
        }

        public void setSourceBizId(String SourceBizId) {
            this.SourceBizId = SourceBizId;
        }

        public String getSendTime() {
            return SendTime;
        }

        public void setSendTime(String SendTime) {
            this.SendTime = SendTime;
        }

        public String getTemplateId() {
            return TemplateId;
        }

        public void setTemplateId(String TemplateId) {
            this.TemplateId = TemplateId;
        }

        public String getReadStatus() {
            return ReadStatus;
        }

        public void setReadStatus(String ReadStatus) {
            this.ReadStatus = ReadStatus;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getRouteUrl() {
            return RouteUrl;
        }

        public void setRouteUrl(String RouteUrl) {
            this.RouteUrl = RouteUrl;
        }

        public String getBizExtend() {
            return BizExtend;
        }

        public void setBizExtend(String BizExtend) {
            this.BizExtend = BizExtend;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        /**
         * A standalone nested type, not a field of the entry; it has to be built separately from
         * BizExtend.
         */
        public static class BizExtendBean{
            private String bizKeyType;
            private String bizKey;

            public String getBizKeyType() {
                return bizKeyType;
            }

            public void setBizKeyType(String bizKeyType) {
                this.bizKeyType = bizKeyType;
            }

            public String getBizKey() {
                return bizKey;
            }

            public void setBizKey(String bizKey) {
                this.bizKey = bizKey;
            }
        }
    }
}
