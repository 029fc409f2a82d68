/*
 * Singleton whose getInstance posts SxzCoreSDK.getDefaultConfig to the given handler on every
 * call, not only the first, so each call triggers one refresh on that handler's thread.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.os.Handler;

import cn.jaldavo.sxz.core.SxzCoreSDK;

/**
 * 首页进入时刷新云配置(cfg_filename)，与SxzCoreSDK.getDefaultConfig同一份
 */
public class CloudConfigUtil {
    private static CloudConfigUtil instance;

    private CloudConfigUtil() {
    }

    /**
     * 在handler所在线程发起一次云配置刷新
     */
    public static synchronized CloudConfigUtil getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new CloudConfigUtil();
        }
        handler.post(() -> SxzCoreSDK.getInstance().getDefaultConfig());
        return instance;
    }
}
