/*
 * Carries a read-only access token together with its expiry time, held as a long.
 */
package cn.jaldavo.sxz.core.bean;

public class AliyunVoiceToken {

    private long expireTime;
    private String accessToken;

    public long getExpireTime() {
        return expireTime;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
