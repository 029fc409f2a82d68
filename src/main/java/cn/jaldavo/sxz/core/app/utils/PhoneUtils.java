/*
 * Static helpers that return the device's model and brand strings from android.os.Build, with no
 * caching.
 */
package cn.jaldavo.sxz.core.app.utils;

import android.os.Build;

public class PhoneUtils {

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

}
