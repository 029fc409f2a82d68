/*
 * Paged task list: records holds TaskCenterChildrenBean tasks, and total is a count kept as a
 * string. Each task carries an id, a completion code, a mail number, a title, a description, a
 * status code and its text, timestamps, a deadline, recipient contact details, reply fields,
 * labels and attachments. All of these are read-only and null until filled from outside.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class TaskCenterBean {

    private List<TaskCenterChildrenBean> records;
    /**
     * Kept as a string and not derived from records, so a caller who needs a number must parse it,
     * and it need not equal the size of records.
     */
    private String total;

    public List<TaskCenterChildrenBean> getRecords() {
        return records;
    }

    public String getTotal() {
        return total;
    }

    public static class TaskCenterChildrenBean {
        private String needCompletionCode;
        private String title;
        private String mailNo;
        private String finishStatusDesc;
        /**
         * finishStatus and finishStatusDesc are separate strings; the class does not derive one
         * from the other.
         */
        private String finishStatus;
        private String source;
        /**
         * Creation time, finish time and deadline are strings; nothing here enforces a format or
         * compares them.
         */
        private String createTime;
        private String finishRequirement;
        private String id;
        private String finishTime;
        private String recipientAddress;
        private String description;
        private String deadline;
        /**
         * A raw List: its elements come back as Object, so callers must cast each one and get no
         * compile-time check of the element type.
         */
        private List processingLabel;
        private String recipientMobile;
        private String replyLabel;
        private String customReply;
        /**
         * A list of strings that is null when absent, so callers test it before iterating.
         */
        private List<String> attachment;

        public String getNeedCompletionCode() {
            return needCompletionCode;
        }

        public String getTitle() {
            return title;
        }

        public String getMailNo() {
            return mailNo;
        }

        public String getFinishStatusDesc() {
            return finishStatusDesc;
        }

        public String getFinishStatus() {
            return finishStatus;
        }

        public String getSource() {
            return source;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFinishRequirement() {
            return finishRequirement;
        }

        public String getId() {
            return id;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getRecipientAddress() {
            return recipientAddress;
        }

        public String getDescription() {
            return description;
        }

        public String getDeadline() {
            return deadline;
        }

        public List getProcessingLabel() {
            return processingLabel;
        }

        public String getRecipientMobile() {
            return recipientMobile;
        }

        public String getReplyLabel() {
            return replyLabel;
        }

        public String getCustomReply() {
            return customReply;
        }

        public List<String> getAttachment() {
            return attachment;
        }

    }
}
