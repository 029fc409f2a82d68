/*
 * Mutable entry with a title, count, color and redirect URL, each settable; count and color are
 * plain strings, and their format is not checked.
 */
package cn.jaldavo.sxz.core.bean;

public class HomeListConfigureInfo {

    private String title;
    private String count;
    private String color;
    private String redirectUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Empty nested type with no members.
     */
    public static class Activity {
    }
}
