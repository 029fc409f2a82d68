/*
 * Reads and writes the boolean "speed_scan" flag through SPUtils, and builds image URLs by
 * prefixing a value with "fastdfs.url.prefix" read from the "cfg_filename" store.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

public class StoSpUtils {
    /**
     * 是否开启扫码自动加速
     */
    public static boolean getIsSpeedScan() {
        // Defaults to false when the flag has never been set.
        return SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("speed_scan", false);
    }

    /**
     * 是否开启扫码自动加速
     */
    public static void setIsSpeedScan(boolean isOpen) {
        SPUtils.getInstance(AppBaseWrapper.getApplication()).put("speed_scan", isOpen);
    }

    /**
     * 获取扫码拼接路径
     * @param context
     * @param value
     * @return
     */
    public static String getStoImageUrl(Context context,String value){
        // An unset prefix is "", so the value comes back unchanged; e.g. prefix "p/" with value
        // "a.jpg" gives "p/a.jpg".
        String urlPre = SPUtils.getInstance(context,"cfg_filename").getString("fastdfs.url.prefix","");
        return urlPre+value;
    }
}
