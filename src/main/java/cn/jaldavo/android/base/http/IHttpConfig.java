/*
 * Supplies app-wide HTTP settings: base URL, client, logging and debug switches, and the response
 * codes compared by StoResultCallBack.
 */
package cn.jaldavo.android.base.http;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 请求基本请求信息
 */
public interface IHttpConfig {
    String getHttpBaseUrl();

    OkHttpClient getOkHttpClient();

    boolean isShowHttpLog();

    String getHttpOkCode();

    String getTokenExpireCode();

    String getTempAccountExpireCode();

    Interceptor getLinkInterceptor();

    boolean isLinkTest();

    boolean isDebug();
}
