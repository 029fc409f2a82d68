/*
 * Each constant carries one URL per environment. getBaseUrlByUrlCode returns the one named by
 * baseUrl, or, when baseUrl is empty, the one chosen by the saved environment_switch integer.
 */
package com.sto.sxz.util;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

/**
 * 业务日志相关的url，每个常量按环境(daily/pre/online)各一个
 */
public enum BusinessLogUrlEnum {

    OSS_UPLOAD_TOKEN_URL("https://log-test.example/oss/token", "https://log-pre.example/oss/token", "https://log.example/oss/token");

    private String daily;
    private String pre;
    private String online;

    BusinessLogUrlEnum(String daily, String pre, String online) {
        this.daily = daily;
        this.pre = pre;
        this.online = online;
    }

    /**
     * @param urlCode url枚举
     * @param baseUrl 环境标识(daily/pre/online)，为空时按本地保存的环境开关选择
     */
    public static String getBaseUrlByUrlCode(BusinessLogUrlEnum urlCode, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            // Mapping: 0, which is also the default when nothing is saved, gives online; 1 gives
            // pre; any other value, such as 2 or -1, gives daily.
            int environment = SPUtils.getInstance(AppBaseWrapper.getApplication()).getInt("environment_switch", 0);
            if (environment == 0) {
                baseUrl = "online";
            } else if (environment == 1) {
                baseUrl = "pre";
            } else {
                baseUrl = "daily";
            }
        }
        if ("daily".equals(baseUrl)) {
            return urlCode.daily;
        }
        if ("pre".equals(baseUrl)) {
            return urlCode.pre;
        }
        if ("online".equals(baseUrl)) {
            return urlCode.online;
        }
        // A non-empty name outside the three, such as prod, matches nothing and returns an empty
        // string.
        return "";
    }

    /**
     * These setters change the shared enum constant, so every later lookup in the process returns
     * the replaced URL.
     */
    public void setDaily(String daily) {
        this.daily = daily;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
