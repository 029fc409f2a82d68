/*
 * A mutable record of one page event: page and event names, an event value, an event time held as
 * a long, a system type and a user id. Each field has a getter and a setter, and none of them
 * checks its input.
 */
package cn.jaldavo.sxz.core.tracker.event;

/**
 * 页面事件埋点
 */
public class PageEventTrackerDTO {
    private String pageName;
    private String eventName;
    /**
     * A long with no unit fixed here; it reads 0 until set.
     */
    private long eventTime;
    private String eventValue;
    private String systemType;
    private String userId;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
