/*
 * A static holder filled by init and read elsewhere in the library: MyToastUtils and
 * DeviceIdHelper read the application, and LinkApiFactory reads the HTTP config.
 */
package cn.jaldavo.android.base;

import android.app.Application;

import cn.jaldavo.android.base.http.IHttpConfig;

/**
 * Holds the application and its HTTP config for the library code.
 */
public class AppBaseWrapper {
    private static Application application;
    private static IHttpConfig iHttpConfig;

    /**
     * Call this before those readers. Until then both getters return null, and readers such as
     * MyToastUtils quietly do nothing.
     */
    public static void init(Application application, IHttpConfig httpConfig) {
        AppBaseWrapper.application = application;
        AppBaseWrapper.iHttpConfig = httpConfig;
    }

    public static Application getApplication() {
        return application;
    }

    public static IHttpConfig getIHttpConfig() {
        return iHttpConfig;
    }
}
