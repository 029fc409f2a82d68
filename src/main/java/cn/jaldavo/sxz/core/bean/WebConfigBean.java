/*
 * Read-only holder of one content string, which stays null unless filled from outside.
 */
package cn.jaldavo.sxz.core.bean;

public class WebConfigBean {

    private String content;

    public String getContent() {
        return content;
    }
}
