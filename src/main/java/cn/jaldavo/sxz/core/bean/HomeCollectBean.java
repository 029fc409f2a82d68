/*
 * Holds three counts (total, timeline and collected) as strings that callers must parse before
 * comparing or adding them.
 */
package cn.jaldavo.sxz.core.bean;

public class HomeCollectBean {

    private String totalCount;
    private String timelineCount;
    private String collectedCount;

    public String getTotalCount() {
        return totalCount;
    }

    public String getTimelineCount() {
        return timelineCount;
    }

    public String getCollectedCount() {
        return collectedCount;
    }
}
