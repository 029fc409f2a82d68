package cn.jaldavo.android.bloom.config;

/**
 * Where the intervene client reaches the link gateway and OSS, per region: TEST (regionFlag true)
 * and ONLINE. The link app keys, codes and secret are the gateway's; the api names select the
 * operations. The setters change the shared constant, so every later request sees the new value.
 */
public enum RegionConfig {

    TEST("https://link-test.example/gateway/link.do", "https://oss-test.example", "intervene-bloom-test"),

    ONLINE("https://link.example/gateway/link.do", "https://oss.example", "intervene-bloom");

    private String linkUrl;
    private String ossEndpoint;
    private String ossBucketName;
    private String fromKey = "YOUR_LINK_FROM_APPKEY";
    private String fromCode = "YOUR_LINK_FROM_CODE";
    private String toKey = "YOUR_LINK_TO_APPKEY";
    private String toCode = "YOUR_LINK_TO_CODE";
    private String secretKey = "YOUR_LINK_SECRET";
    private final String interveneHqIncrData = "INTERVENE_HQ_INCR_DATA";
    private final String interVeneOrgIncrData = "INTERVENE_ORG_INCR_DATA";
    private final String onlinCheckApiName = "INTERVENE_ONLINE_CHECK";
    private final String interveneOssAccess = "INTERVENE_OSS_ACCESS";

    RegionConfig(String linkUrl, String ossEndpoint, String ossBucketName) {
        this.linkUrl = linkUrl;
        this.ossEndpoint = ossEndpoint;
        this.ossBucketName = ossBucketName;
    }

    public static RegionConfig getLinkRegionConfig(boolean regionFlag) {
        return regionFlag ? TEST : ONLINE;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public String getFromKey() {
        return fromKey;
    }

    public String getFromCode() {
        return fromCode;
    }

    public String getToKey() {
        return toKey;
    }

    public String getToCode() {
        return toCode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getInterveneHqIncrData() {
        return interveneHqIncrData;
    }

    public String getInterVeneOrgIncrData() {
        return interVeneOrgIncrData;
    }

    public String getOnlinCheckApiName() {
        return onlinCheckApiName;
    }

    public String getInterveneOssAccess() {
        return interveneOssAccess;
    }
}
