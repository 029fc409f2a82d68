/*
 * Wrappers over JPushInterface using the SDK's application: delAlias sets an empty alias with
 * sequence 1, and stopPush stops push delivery.
 */
package cn.jaldavo.sxz.core.utils;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.sxz.core.SxzCoreSDK;

/**
 * 极光推送
 */
public class PushServiceUtil {

    public static void delAlias() {
        JPushInterface.setAlias(SxzCoreSDK.getInstance().getApplication(), 1, "");
    }

    public static void stopPush() {
        JPushInterface.stopPush(SxzCoreSDK.getInstance().getApplication());
    }
}
