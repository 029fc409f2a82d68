/*
 * Read-only message record: title, send time, content, read status, category, redirect URL,
 * business id, id and notifyType.
 */
package cn.jaldavo.sxz.core.bean;

public class MessageInfo {

    private String title;
    private String sendTime;
    private String content;
    /**
     * A string here, so it is compared as text, while category and notifyType are ints that read 0
     * when unset.
     */
    private String readStatus;
    private int category;
    private String redirectUrl;
    private String businessId;
    private String id;
    private int notifyType;

    public String getTitle() {
        return title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public int getCategory() {
        return category;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getId() {
        return id;
    }

    public int getNotifyType() {
        return notifyType;
    }
}
