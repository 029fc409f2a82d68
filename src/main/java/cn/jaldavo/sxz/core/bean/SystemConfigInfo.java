package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class SystemConfigInfo {

    /**
     * Null until set; the getter returns this list itself, so callers' edits show here.
     */
    private List<String> netCallLogUploadMobiles;

    public List<String> getNetCallLogUploadMobiles() {
        return netCallLogUploadMobiles;
    }

    public void setNetCallLogUploadMobiles(List<String> netCallLogUploadMobiles) {
        this.netCallLogUploadMobiles = netCallLogUploadMobiles;
    }
}
