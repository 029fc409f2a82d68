/*
 * Extends the app-level PhoneUtils with a phone-masking wrapper over ToolsUtil and a check for
 * whether one hard-coded package is installed.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 手机信息：型号、品牌沿用app.utils.PhoneUtils，号码打码沿用ToolsUtil
 */
public class PhoneUtils extends cn.jaldavo.sxz.core.app.utils.PhoneUtils {

    /**
     * 手机号中间四位按格式替换，如"$1****$2"
     */
    public static String getPhoneFormartNum(String phone, String format) {
        return ToolsUtil.getPhoneFormartNum(phone, format);
    }

    public static boolean isAliPayInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that is read as false.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
