package cn.jaldavo.android.date.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats, parses and compares dates.
 */
public class TimeUtil {
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String getStringTime(Date date, String format) {
        return getStringByFormat(date, format);
    }

    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getStringByFormat(long milliseconds, String format) {
        return getStringByFormat(new Date(milliseconds), format);
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" text and writes it in the given format; null when unreadable.
     */
    public static String getStringByFormat(String strDate, String format) {
        return getStringByFormat(getDateByFormat(strDate, FORMAT_YMDHMS), format);
    }

    /**
     * Null when the text does not match the format.
     */
    public static Date getDateByFormat(String strDate, String format) {
        if (strDate == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * Now moved by offset units of the Calendar field, in the given format.
     */
    public static String getCurrentDateByOffset(String format, int calendarField, int offset) {
        return getStringByFormat(getDateByOffset(new Date(), calendarField, offset), format);
    }

    public static Date getDateByOffset(Date date, int calendarField, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, offset);
        return c.getTime();
    }

    /**
     * Calendar days from the day of milliseconds2 to the day of milliseconds1.
     */
    public static int getOffectDay(long milliseconds1, long milliseconds2) {
        return (int) Math.round((startOfDay(milliseconds1) - startOfDay(milliseconds2)) / (24d * 3600 * 1000));
    }

    public static int getOffectHour(long milliseconds1, long milliseconds2) {
        return (int) ((milliseconds1 - milliseconds2) / (3600 * 1000));
    }

    public static int getOffectMinutes(long milliseconds1, long milliseconds2) {
        return (int) ((milliseconds1 - milliseconds2) / (60 * 1000));
    }

    /**
     * The current time stamp in milliseconds.
     */
    public static long getTimeStep() {
        return System.currentTimeMillis();
    }

    private static long startOfDay(long milliseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
