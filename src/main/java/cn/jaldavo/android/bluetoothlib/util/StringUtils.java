/*
 * Static helpers that test a string for null or zero length, read a map value as a String with an
 * empty-string default, and check whether a PrintBean's international waybill map holds "01" under
 * "GJ_009".
 */
package cn.jaldavo.android.bluetoothlib.util;

import android.text.TextUtils;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;

import java.util.Map;

public class StringUtils {

    /**
     * 判断是否为null或空字符串
     */
    public static boolean isEmpty(String str) {
        if (null == str || str.length() <= 0) return true;
        return false;
    }

    public static String getKey(Map<String, Object> map, String key) {
        // A missing key and a key mapped to null both give ""; any other value is cast to String,
        // so a non-String value throws ClassCastException.
        return map.containsKey(key) && map.get(key) != null ? (String)map.get(key) : "";
    }
    
    public static boolean isInternationalNewModel(PrintBean ptb) {
        // A null bean or a null map gives false instead of throwing.
        return ptb != null && ptb.getIntWaybillMap() != null && ptb.getIntWaybillMap().containsKey("GJ_009") && TextUtils.equals("01", (String)ptb.getIntWaybillMap().get("GJ_009"));
    }

}
