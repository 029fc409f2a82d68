/*
 * A list of records, each giving a name, a creation time as preformatted text and a content
 * string. Everything is read-only and the list may be null.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class QueryEditBusinessCustomerRecordRes {

    private List<RecordBean> items;

    public List<RecordBean> getItems() {
        return items;
    }

    public static class RecordBean {
        private String name;
        private String gmtCreateStr;
        private String content;

        public String getName() {
            return name;
        }

        public String getGmtCreateStr() {
            return gmtCreateStr;
        }

        public String getContent() {
            return content;
        }

    }
}
