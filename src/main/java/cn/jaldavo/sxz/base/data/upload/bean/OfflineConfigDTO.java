package cn.jaldavo.sxz.base.data.upload.bean;

/**
 * A time window (epoch millis) in which uploads are held offline.
 */
public class OfflineConfigDTO {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
