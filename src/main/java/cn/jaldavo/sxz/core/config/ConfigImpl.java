/*
 * Supplies the HTTP settings, server codes, device ids and statistics hook that the base layers
 * read. One flag, testEnv, drives the debug answers. It sends every request to the test host and
 * turns on HTTP logging, link test and debug mode. The OkHttpClient is built on first request and
 * reused afterwards.
 */
package cn.jaldavo.sxz.core.config;

import android.app.Application;

import cn.jaldavo.android.base.http.IHttpConfig;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.OkHttpClientHelper;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.http.IHostConfig;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.constant.ENV;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The HTTP and device config that SxzCoreSDK hands to the base layers. The base URL is the host of
 * the environment chosen by the "environment_switch" setting (StoHttpConstant).
 */
public class ConfigImpl implements IHttpConfig, ISxzConfig {

    private final Application application;
    /**
     * Set once in the constructor. When true, it pins the base URL to the test host and switches
     * on logging, link test and debug mode.
     */
    private final boolean testEnv;
    private OkHttpClient okHttpClient;

    public ConfigImpl(Application application, boolean testEnv) {
        this.application = application;
        this.testEnv = testEnv;
    }

    @Override
    public String getHttpBaseUrl() {
        // The test flag wins over the stored host environment. Otherwise only ENV.PRE selects the
        // pre host, and any other value selects the online host.
        if (testEnv) {
            return StoHttpConstant.DEBUG_EXPRESS.getHost();
        }
        return SxzCoreSDK.getInstance().getHostEnv() == ENV.PRE.value
                ? StoHttpConstant.PRE_EXPRESS.getHost() : StoHttpConstant.EXPRESS.getHost();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // Created on the first call and cached. Because testEnv is final, the logging choice made
        // at creation always matches isShowHttpLog().
        if (okHttpClient == null) {
            okHttpClient = OkHttpClientHelper.getOkHttpClient(application, isShowHttpLog());
        }
        return okHttpClient;
    }

    @Override
    public boolean isShowHttpLog() {
        return testEnv;
    }

    @Override
    public String getHttpOkCode() {
        return "000";
    }

    @Override
    public String getTokenExpireCode() {
        return "401";
    }

    @Override
    public String getTempAccountExpireCode() {
        return "402";
    }

    @Override
    public Interceptor getLinkInterceptor() {
        return null;
    }

    @Override
    public boolean isLinkTest() {
        return testEnv;
    }

    @Override
    public boolean isDebug() {
        return testEnv;
    }

    @Override
    public IHostConfig[] getHostConfigs() {
        return StoHttpConstant.values();
    }

    @Override
    public String getOpTerminal() {
        // The same device id serves as both the operation terminal and the PDA code.
        return DeviceIdHelper.getInstance().getDeviceId();
    }

    @Override
    public String getPdaCode() {
        return DeviceIdHelper.getInstance().getDeviceId();
    }

    @Override
    public void statistics(String postName, Map<String, Object> params) {
        // Forwards the event name and parameters to MobclickAgent, with the application as
        // context.
        MobclickAgent.onEventObject(application, postName, params);
    }

    @Override
    public boolean isPhone() {
        return true;
    }

    @Override
    public String getUploadAppId() {
        return StoHttpConstant.UPLOAD.getAppId();
    }

    /**
     * An app cannot set the device clock; the server time is kept by TimeSyncManager.
     */
    @Override
    public void setSystemTime(String sysTime) {
    }
}
