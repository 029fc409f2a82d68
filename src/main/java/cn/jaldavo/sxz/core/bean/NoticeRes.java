/*
 * Page of notices with first-page and has-next-page flags and a list of NoticeList entries.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class NoticeRes {

    /**
     * Both page flags are primitive booleans, so they read false when unset.
     */
    private boolean firstPage;
    private List<NoticeList> list;
    private boolean hasNextPage;

    public boolean isFirstPage() {
        return firstPage;
    }

    public List<NoticeList> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public static class NoticeList {
        private String createTime;
        /**
         * An int that reads 0 when unset; its setter lets code outside the class change one
         * entry's read status in place.
         */
        private int readStatus;
        /**
         * Held as one string, and any structure inside it is not parsed here.
         */
        private String extras;
        private String title;
        private String content;
        private String id;

        public String getCreateTime() {
            return createTime;
        }

        public int getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }

        public String getExtras() {
            return extras;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

    }
}
