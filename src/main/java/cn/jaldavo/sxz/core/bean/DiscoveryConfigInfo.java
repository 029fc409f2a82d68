/*
 * Read-only configuration entry with content, title, link, image, id and jump type, all strings
 * left null unless filled by reflection.
 */
package cn.jaldavo.sxz.core.bean;

public class DiscoveryConfigInfo {

    private String content;
    private String title;
    private String redirectUrl;
    private String imageUrl;
    private String id;
    private String jumpType;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getJumpType() {
        return jumpType;
    }

    /**
     * Empty nested type with no members.
     */
    public static class Activity {
    }
}
