/*
 * Holds one page of SMS send records: a total count and the records on this page. Each record
 * mixes server data with two UI flags, checked and expand, that callers toggle. Only some record
 * fields have setters; sendType, sendContent, messageCount and failReason can only be read. Counts
 * and status are strings.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

import java.util.List;

/**
 * 短信发送记录（分页）：总数与本页记录
 */
public class SmsSendRecordBean {
    /**
     * Total across all pages, not the size of results.
     */
    private int total;
    private List<ResultsBean> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * No setter; null until filled, and returned without copying.
     */
    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * 一条发送记录；checked、expand 只在界面上使用
     */
    public static class ResultsBean {
        private String id;
        private String no;
        private String mailNo;
        private String mobile;
        private String sendTime;
        private String sendType;
        private String sendContent;
        /**
         * Kept as a string, so summing counts needs parsing first.
         */
        private String messageCount;
        private String status;
        private String failReason;
        /**
         * Both default to false, so new records start neither selected nor expanded.
         */
        private boolean checked;
        private boolean expand;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getMailNo() {
            return mailNo;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getSendType() {
            return sendType;
        }

        public String getSendContent() {
            return sendContent;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getFailReason() {
            return failReason;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
