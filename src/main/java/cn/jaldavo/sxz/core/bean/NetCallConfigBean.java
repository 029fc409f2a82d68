/*
 * Read-only connection settings: rtcId, appId, server address and token strings, with no setters.
 */
package cn.jaldavo.sxz.core.bean;

public class NetCallConfigBean {

    private String rtcId;
    private String appId;
    private String serverAddress;
    private String token;

    public String getRtcId() {
        return rtcId;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getToken() {
        return token;
    }
}
