/*
 * Maps each backend service to three base URLs, one each for the daily, pre and online
 * environments. getBaseUrlByUrlCode picks one by an explicit environment name or, when none is
 * given, by the integer SPUtils holds under environment_switch. The setters change enum constants,
 * so a change affects every later lookup in the process.
 */
package cn.jaldavo.android.base.http.custom;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

public enum ConstantHttpUrlEnum {

    UPLOAD_DATA_BASE_URL("https://upload-test.example", "https://upload-pre.example", "https://upload.example"),

    CONFIG_DATA_BASE_URL("https://config.example", "https://config.example", "https://config.example"),

    FACE_COMMON_BASE_URL("https://gateway-test.example", "https://gateway-pre.example", "https://config.example"),

    DOWNLOAD_DATA_BASE_URL("https://query-test.example", "https://query-pre.example", "https://query.example");

    private String daily; //日常使用
    private String pre; //预发
    private String online;//线上


    private ConstantHttpUrlEnum(String daily, String pre, String online) {
        this.daily = daily;
        this.pre = pre;
        this.online = online;
    }


    /**
     * 获得要请求api的url
     *
     * @param urlCode api接口定义枚举
     * @param baseUrl 环境标识(daily/pre/online)，为空时按本地保存的环境开关选择
     * @return url api接口url
     */
    public static String getBaseUrlByUrlCode(ConstantHttpUrlEnum urlCode, String baseUrl) {
        String url = "";
        if (TextUtils.isEmpty(baseUrl)) {
            int environment = SPUtils.getInstance(AppBaseWrapper.getApplication()).getInt("environment_switch", 0);
            // A stored 0, or no stored value, selects online, 1 selects pre, and any other value,
            // such as 2, selects daily.
            if (environment == 0) {
                baseUrl = "online";
            } else if (environment == 1) {
                baseUrl = "pre";
            } else {
                baseUrl = "daily";
            }
        }
        // Scans every constant for urlCode; an environment name other than daily, pre or online
        // matches no branch and the empty string is returned.
        for (ConstantHttpUrlEnum item : ConstantHttpUrlEnum.values()) {
            if (urlCode.equals(item) && "daily".equals(baseUrl)) {
                return item.daily;
            }
            if (urlCode.equals(item) && "online".equals(baseUrl)) {
                return item.online;
            }
            if (urlCode.equals(item) && "pre".equals(baseUrl)) {
                return item.pre;
            }
        }
        return url;
    }

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }
}
