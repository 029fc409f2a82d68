/*
 * A mutable record of one page view: page name, start and end times, system type and user id. Each
 * field has a getter and a setter.
 */
package cn.jaldavo.sxz.core.tracker.page;

/**
 * 页面浏览埋点
 */
public class PageViewTrackerDTO {
    private String pageName;
    /**
     * Start and end are separate longs, both 0 until set. Nothing here checks their order or
     * computes a duration.
     */
    private long pageStartTime;
    private long pageEndTime;
    private String systemType;
    private String userId;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public long getPageEndTime() {
        return pageEndTime;
    }

    public void setPageEndTime(long pageEndTime) {
        this.pageEndTime = pageEndTime;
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
