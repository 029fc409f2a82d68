/*
 * The outer type has no members; only the nested NewsList holds a content string.
 */
package cn.jaldavo.sxz.core.bean;

public class NewsRes {

    public static class NewsList {
        private String newsContent;

        public String getNewsContent() {
            return newsContent;
        }

    }
}
