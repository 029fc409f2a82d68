/*
 * The response of the intercept config call. It holds the nested ClientConfigDTO, a trail-upload
 * switch, and the high-frequency query settings: an on/off flag, a day range limit, a minute
 * window and a count.
 */
package cn.jaldavo.sxz.core.data.bean.resp;

import cn.jaldavo.sxz.core.data.bean.biz.ClientConfigDTO;

import java.io.Serializable;

/**
 * 拦截配置
 */
public class InterceptConfigResp implements Serializable {

    /**
     * Changing this id makes Java deserialization reject instances written under the old one.
     */
    private static final long serialVersionUID = 8468856365923773202L;

    //80拦截配置
    private ClientConfigDTO clientConfig;

    /**
     * 开关标识
     */
    private boolean isOpenTrailUpload;


    /***-----------△80相关配置项△----------*/
    /***
     * 是否开启高频查询拦截
     */
    private boolean queryOpen;
    /**
     * 管运单点击【拦截查询】日期限制范围
     */
    private Long queryMaxAgoDay;

    /**
     * 高频查询拦截的时间差.
     */
    private Long queryScopeMinute;

    /**
     * 高频查询拦截的次数
     */
    private Long queryMaxCount;

    public boolean isQueryOpen() {
        return queryOpen;
    }

    public void setQueryOpen(boolean queryOpen) {
        this.queryOpen = queryOpen;
    }

    public Long getQueryMaxAgoDay() {
        return queryMaxAgoDay;
    }

    public void setQueryMaxAgoDay(Long queryMaxAgoDay) {
        this.queryMaxAgoDay = queryMaxAgoDay;
    }

    /**
     * Like queryMaxCount and queryMaxAgoDay, this is a boxed Long that may be null, and unboxing
     * null in arithmetic throws NullPointerException. Per the field comments, a window of 5
     * minutes with a count of 3 describes three queries within five minutes.
     */
    public Long getQueryScopeMinute() {
        return queryScopeMinute;
    }

    public void setQueryScopeMinute(Long queryScopeMinute) {
        this.queryScopeMinute = queryScopeMinute;
    }

    public Long getQueryMaxCount() {
        return queryMaxCount;
    }

    public void setQueryMaxCount(Long queryMaxCount) {
        this.queryMaxCount = queryMaxCount;
    }

    public ClientConfigDTO getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(ClientConfigDTO clientConfig) {
        this.clientConfig = clientConfig;
    }

    /**
     * Bean accessors name this property openTrailUpload, while the field is named
     * isOpenTrailUpload, so field-based and accessor-based mapping use different keys.
     */
    public boolean isOpenTrailUpload() {
        return isOpenTrailUpload;
    }

    public void setOpenTrailUpload(boolean openTrailUpload) {
        isOpenTrailUpload = openTrailUpload;
    }

}
