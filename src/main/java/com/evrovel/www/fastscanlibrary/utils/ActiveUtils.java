/*
 * Reports the locally cached activation state kept through SharedPreferencesHelper under
 * "endTime", "hwkey" and "activeResult". active turns that state into a status code,
 * getLocalActiveKey returns the decrypted key itself, and clearData wipes the three entries. Both
 * checkers test the expiry time first and then decrypt "hwkey" through getApiKey, which strips a
 * prefix the length of ContansUtils.PASSWORD. Every outcome is also written, with a timestamp,
 * through SaveFileUtils.saveErrorLog.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActiveUtils {

    /**
     * Returns "-1" when no endTime is stored, "1" when expired, "2" when no key can be recovered,
     * "3" when activeResult is empty or "false", "0" when every check passes, and "-2" on any
     * exception.
     */
    public static String active(Context ctx) {
        try {
            String endTime = SharedPreferencesHelper.getInstance(ctx).getString("endTime");
            String hwkey = SharedPreferencesHelper.getInstance(ctx).getString("hwkey");
            String activeResult = SharedPreferencesHelper.getInstance(ctx).getString("activeResult");
            long currentTime = System.currentTimeMillis();
            // A missing endTime counts as first use and returns before any decryption is tried.
            if(!TextUtils.isEmpty(endTime)){
                if(currentTime > getLongTime(endTime)){
                    SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果1：  已过期");
                    return "1";
                }
            }else{
                //第一次使用请求网络 获取激活结果
                SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果-1：初次使用需请求网络 ");
                return "-1";
            }
            // Only runs once endTime exists and is still in the future.
            String key = getApiKey(hwkey, ContansUtils.PASSWORD);
                if(TextUtils.isEmpty(key)){
                    SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果2：key不存在");
                    return "2";
                }else{
                    // Both an empty value and the literal "false" give "3"; any other stored value
                    // passes.
                    if(TextUtils.isEmpty(activeResult)){
                        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果3：激活失败");
                        return "3";
                    }else if("false".equals(activeResult)){
                        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果3：激活失败");
                        return "3";
                    }
                }
        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果0：本地激活通过");
        return "0";
        } catch (Exception e) {
            e.printStackTrace();
            SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果-2：异常");
            return "-2";
        }
    }


    /**
     * Unlike active, a missing endTime does not block here; only an expired one does, and every
     * failure yields "" rather than a code.
     */
    public static String getLocalActiveKey(Context ctx) {
        try {
            String endTime = SharedPreferencesHelper.getInstance(ctx).getString("endTime");
            long currentTime = System.currentTimeMillis();
            if(!TextUtils.isEmpty(endTime)){
                if(currentTime > getLongTime(endTime)){
                    SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果1：  已过期");
                    return "";
                }
            }
            String key = getApiKey(SharedPreferencesHelper.getInstance(ctx).getString("hwkey"), ContansUtils.PASSWORD);
            if(TextUtils.isEmpty(key)){
                Logger.e("fastscan","本地不存在激活的key");
                SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果2：key不存在");
                return "";
            }else{
                Logger.e("fastscan","本地存在key，可以激活");
                SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果0：本地激活通过");
                return key;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"本地激活结果-2：异常");
            Logger.e("fastscan","获取本地key异常");
            return "";
        }
    }

    /**
     * After this, active returns "-1" until the three entries are stored again.
     */
    public static void clearData(Context ctx) {
        SharedPreferencesHelper.getInstance(ctx).clear("endTime");
        SharedPreferencesHelper.getInstance(ctx).clear("hwkey");
        SharedPreferencesHelper.getInstance(ctx).clear("activeResult");
        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe()+"清除本地缓存");
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds; both callers
     * wrap the call in their own try/catch.
     */
    public static long getLongTime(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = date.getTime();
        return milliseconds;
    }

    /*解密后去掉password长度的前缀，返回key*/
    public static String getApiKey(String encryptStr, String password) {
        try {
            // The literal string "null" is treated the same as an empty value.
            if (TextUtils.isEmpty(encryptStr)||"null".equals(encryptStr)){
                return "";
            }
            String decrypt = DesUtil.decrypt(encryptStr);
            int length = password.length();
            // Example: with a 6-character password, a decrypted "abcdefKEY" gives "KEY"; any
            // exception, such as a decrypted text shorter than the password, ends in "".
            String apiKey = decrypt.substring(length, decrypt.length());
            return apiKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
