/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss text in the device's default time zone.
 */
package cn.jaldavo.sxz.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time as the servers take it: "yyyy-MM-dd HH:mm:ss".
 */
public class CommonTimeUtils {

    public static String getStringDate() {
        return getStringDate(System.currentTimeMillis());
    }

    public static String getStringDate(long time) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
