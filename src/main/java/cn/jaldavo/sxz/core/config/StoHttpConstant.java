package cn.jaldavo.sxz.core.config;

import cn.jaldavo.sxz.base.http.IHostConfig;

/**
 * The app's server hosts, one constant per environment (EXPRESS online, PRE_EXPRESS pre,
 * DEBUG_EXPRESS test) plus the upload host. A host ends with "/" so paths can be appended.
 */
public enum StoHttpConstant implements IHostConfig {

    EXPRESS("https://sxz.example/", "YOUR_APP_ID", "YOUR_SECRET_KEY", "SXZ"),

    PRE_EXPRESS("https://sxz-pre.example/", "YOUR_APP_ID", "YOUR_SECRET_KEY", "SXZ"),

    DEBUG_EXPRESS("https://sxz-test.example/", "YOUR_APP_ID", "YOUR_SECRET_KEY", "SXZ"),

    UPLOAD("https://upload.example", "YOUR_APP_ID", "YOUR_SECRET_KEY", "SXZ");

    private String host;
    private final String appId;
    private final String secretKey;
    private final String source;

    StoHttpConstant(String host, String appId, String secretKey, String source) {
        this.host = host;
        this.appId = appId;
        this.secretKey = secretKey;
        this.source = source;
    }

    public String getHost() {
        return host;
    }

    /**
     * Changes the shared constant, so every later read in the process sees the new host.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSource() {
        return source;
    }
}
