/*
 * Holds a list of feedback entries, each with a type, time, content, image URLs, an isDispose
 * value and a reply, plus one mutable boolean.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class FeedbackBean {

    private List<FeedbackList> list;

    public List<FeedbackList> getList() {
        return list;
    }

    public static class FeedbackList {
        private String feedbackType;
        private String createTime;
        private String feedbackContent;
        private String imgUrls;
        /**
         * Starts false and, unlike the other fields, has a setter, so code outside the class can
         * switch it per entry.
         */
        private boolean showDetails;
        /**
         * A string rather than a boolean, so callers must compare its text value.
         */
        private String isDispose;
        private String replyContent;

        public String getFeedbackType() {
            return feedbackType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFeedbackContent() {
            return feedbackContent;
        }

        public String getImgUrls() {
            return imgUrls;
        }

        public boolean isShowDetails() {
            return showDetails;
        }

        public void setShowDetails(boolean showDetails) {
            this.showDetails = showDetails;
        }

        public String getIsDispose() {
            return isDispose;
        }

        public String getReplyContent() {
            return replyContent;
        }

    }
}
