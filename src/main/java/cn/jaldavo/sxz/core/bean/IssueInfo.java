/*
 * Read-only list of entries, each with a title and a content string, both null unless filled by
 * reflection.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class IssueInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

    }
}
