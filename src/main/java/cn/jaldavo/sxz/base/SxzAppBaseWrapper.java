/*
 * Adds one app-wide ISxzConfig to AppBaseWrapper's setup. Until init has run, getSxzConfig returns
 * null.
 */
package cn.jaldavo.sxz.base;

import android.app.Application;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.IHttpConfig;

/**
 * AppBaseWrapper plus the app's device and host config (ISxzConfig).
 */
public class SxzAppBaseWrapper extends AppBaseWrapper {
    private static ISxzConfig sxzConfig;

    /**
     * The base init runs first, and then the config is stored. A second call replaces the stored
     * config.
     */
    public static void init(Application application, IHttpConfig httpConfig, ISxzConfig config) {
        AppBaseWrapper.init(application, httpConfig);
        sxzConfig = config;
    }

    public static ISxzConfig getSxzConfig() {
        return sxzConfig;
    }
}
