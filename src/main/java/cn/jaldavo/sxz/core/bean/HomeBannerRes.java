/*
 * Read-only banner record with an image source, link, name, id, jump type and content, plus a list
 * of button actions.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class HomeBannerRes {

    private String src;
    private String jumpType;
    private String url;
    private String name;
    private String id;
    private String jumpContent;
    /**
     * Null when absent, so callers iterating it need a null check.
     */
    private List<BtnAction> buttons;

    public String getSrc() {
        return src;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public List<BtnAction> getButtons() {
        return buttons;
    }

    public static class BtnAction {
        private String needRead;
        /**
         * A primitive long, so it reads 0 rather than null when unset; needRead beside it is a
         * string, not a boolean.
         */
        private long readTime;
        private String text;
        /**
         * Each button carries its own jump type and URL, separate from the banner's.
         */
        private String jumpType;
        private String jumpUrl;

        public String getNeedRead() {
            return needRead;
        }

        public long getReadTime() {
            return readTime;
        }

        public String getText() {
            return text;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

    }
}
