/*
 * Date helpers that build on TimeUtil's parsing (getDateByFormat with FORMAT_YMDHMS) and offsets.
 * They add month boundaries, week and month lookups, duration text and relative labels. The
 * relative-label methods parse the input, then call dayOffsetFromToday to bucket the time against
 * today's midnight. Input that can't be parsed is handed back unchanged.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import cn.jaldavo.android.date.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，默认时间格式 yyyy-MM-dd HH:mm:ss；解析、格式化、偏移沿用TimeUtil
 */
public class DateUtils extends TimeUtil {
    /**
     * One day in milliseconds; used both for truncated day differences and for the floored offset
     * from midnight.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Indexed by DAY_OF_WEEK - 1, so Calendar.SUNDAY (1) maps to index 0.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Builds a fresh SimpleDateFormat on every call, since that class is not thread-safe and must
     * not be shared across threads.
     */
    private static SimpleDateFormat format(String format) {
        return new SimpleDateFormat(format, Locale.CHINA);
    }

    public static String getStringByFormat(Date date, String format) {
        return date == null ? "" : format(format).format(date);
    }

    /**
     * 时间串(yyyy-MM-dd HH:mm:ss 或毫秒数)转成指定格式，无法解析时返回""
     */
    public static String getStringByFormat(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Tries the full date-time pattern first. Only when that yields null and the string is all
        // digits is it read as epoch milliseconds; a digit string too long for a long makes
        // Long.parseLong throw.
        Date date = getDateByFormat(time, FORMAT_YMDHMS);
        if (date == null && TextUtils.isDigitsOnly(time)) {
            date = new Date(Long.parseLong(time));
        }
        return getStringByFormat(date, format);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转毫秒，无法解析时为0
     */
    public static long getLongTimeByTime(String time) {
        return getLongTimeByTimeWithFomart(time, FORMAT_YMDHMS);
    }

    public static long getLongTimeByTimeWithFomart(String time, String format) {
        Date date = getDateByFormat(time, format);
        return date == null ? 0L : date.getTime();
    }

    /**
     * 两个时间相差的天数(first - second)
     */
    public static int getOffectDay(long first, long second) {
        // Plain subtraction with truncation toward zero, not calendar days. For example, 36 hours
        // gives 1, and -36 hours gives -1.
        return (int) ((first - second) / DAY);
    }

    public static Date addDay(Date date, int days) {
        return getDateByOffset(date, Calendar.DATE, days);
    }

    /**
     * 距今天days天的日期
     */
    public static Date setDate(int days) {
        return addDay(new Date(), days);
    }

    /**
     * date所在月的最后一天
     */
    public static String getLastDayOfDate(Date date, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows the month's real length, so February gives 29 in a leap year
        // and 28 otherwise; the time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(format).format(calendar.getTime());
    }

    /**
     * i天前的日期(yyyy-MM-dd)
     */
    public static String getPastDate(int i) {
        // For example, i = 3 moves now back three days and keeps only the date part.
        return format("yyyy-MM-dd").format(setDate(-i));
    }

    public static String getFirstDayOfMonth(String format) {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes, so the time of day stays the current one unless the format drops
        // it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(format).format(calendar.getTime());
    }

    /**
     * @param month 1-12
     */
    public static String getFirstDayOfMonthWithYear(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the current time fields, so the result is midnight. Calendar months are
        // 0-based, hence month - 1; for example, month 2 becomes index 1 (February).
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return format("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * @param month 1-12
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format("yyyy-MM-dd").format(calendar.getTime());
    }

    public static String getLastMonthStartTime(String format) {
        Calendar calendar = Calendar.getInstance();
        // Moves back a month before setting day 1. Calendar clamps the overflow, so 31 March goes
        // to the end of February and then to 1 February.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(format).format(calendar.getTime());
    }

    public static String getLastMonthEndTime(String format) {
        Calendar calendar = Calendar.getInstance();
        // Jumping to the 1st and then stepping back one day gives the previous month's last day.
        // For example, 15 March goes to 1 March and then to 28 or 29 February.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return format(format).format(calendar.getTime());
    }

    /**
     * date所在周(周一到周日)的周日
     */
    public static Date getWeekSunday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek != Calendar.SUNDAY) {
            // Monday is 2 and Saturday is 7, so 8 - dayOfWeek moves Monday forward 6 days and
            // Saturday 1 day to the following Sunday. A Sunday is already the end of its
            // Monday-to-Sunday week.
            calendar.add(Calendar.DATE, 8 - dayOfWeek);
        }
        return calendar.getTime();
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份(1-12)
     */
    public static int getMonthOfYear() {
        // Calendar.MONTH is 0-based, so January reads 0 before the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getTodayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String DateToWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 剩余毫秒数显示为"X小时Y分"
     */
    public static String getTimeH(long milliseconds) {
        // Negative input is clamped to zero. For example, 5,400,000 ms is 90 minutes and prints
        // 1小时30分.
        long minutes = Math.max(milliseconds, 0) / 60000;
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    /**
     * 剩余毫秒数显示为"Y分钟"，满一小时为"X小时Y分钟"
     */
    public static String getTimeHLast(long milliseconds) {
        long minutes = Math.max(milliseconds, 0) / 60000;
        // Below one hour the hours part is dropped. For example, 45 minutes prints 45分钟, and 125
        // minutes prints 2小时5分钟.
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /**
     * Returns the whole-day offset of date from today's midnight: 0 means today, -1 yesterday, 1
     * tomorrow. floor matters for past times; yesterday 23:00 is -1 hour from midnight, which
     * floors to -1, whereas a cast would give 0 and call it today.
     */
    private static int dayOffsetFromToday(Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = date.getTime() - today.getTimeInMillis();
        return (int) Math.floor(diff / (double) DAY);
    }

    /**
     * 今天/昨天显示为"今天 HH:mm"/"昨天 HH:mm"，其他按format显示
     */
    public static String fromToday(String time, String format) {
        Date date = getDateByFormat(time, FORMAT_YMDHMS);
        if (date == null) {
            // Unparseable input is returned as-is so the caller can still show something.
            return time;
        }
        int offset = dayOffsetFromToday(date);
        if (offset == 0) {
            return "今天 " + format("HH:mm").format(date);
        } else if (offset == -1) {
            return "昨天 " + format("HH:mm").format(date);
        }
        return format(format).format(date);
    }

    /**
     * 同fromToday，今天只显示HH:mm
     */
    public static String fromTodayNew(String time, String format) {
        Date date = getDateByFormat(time, FORMAT_YMDHMS);
        if (date == null) {
            return time;
        }
        int offset = dayOffsetFromToday(date);
        if (offset == 0) {
            return format("HH:mm").format(date);
        } else if (offset == -1) {
            return "昨天 " + format("HH:mm").format(date);
        }
        return format(format).format(date);
    }

    /**
     * 截止时间分组标题：已超时、今天、明天、后天，其他按format的日期部分
     */
    public static String fromTodayLast(String time, String format) {
        Date date = getDateByFormat(time, FORMAT_YMDHMS);
        if (date == null) {
            return time;
        }
        // The overdue check runs before the day buckets. An earlier time today therefore reads
        // 已超时, and 今天 only covers times still ahead.
        if (date.getTime() < System.currentTimeMillis()) {
            return "已超时";
        }
        int offset = dayOffsetFromToday(date);
        if (offset == 0) {
            return "今天";
        } else if (offset == 1) {
            return "明天";
        } else if (offset == 2) {
            return "后天";
        }
        // Dates three or more days ahead always print as yyyy-MM-dd.
        return format("yyyy-MM-dd").format(date);
    }

    /**
     * 一分钟内"刚刚"，一小时内"X分钟前"，今天"今天 HH:mm"，昨天"昨天 HH:mm"，其他按format
     */
    public static String formatDisplayTime2(String time, String format) {
        Date date = getDateByFormat(time, FORMAT_YMDHMS);
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // diff >= 0 keeps future timestamps out of the "just now" and minutes buckets; they fall
        // through to fromToday.
        if (diff >= 0 && diff < 60000) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3600000) {
            // For example, diff 150,000 ms prints 2分钟前; at one hour or more, the day-based labels
            // take over.
            return diff / 60000 + "分钟前";
        }
        return fromToday(time, format);
    }

    /**
     * 今天只显示HH:mm，昨天"昨天 HH:mm"，其他按format
     */
    public static String formatDisplayTime3(String time, String format) {
        return fromTodayNew(time, format);
    }

    /**
     * 今天按timeFormat显示，昨天"昨天"，其他显示yyyy-MM-dd
     */
    public static String formatDateStr2Desc(String time, String timeFormat) {
        // Same parse-and-bucket flow as fromToday, but yesterday shows only the word, and every
        // other day drops the time.
        Date date = getDateByFormat(time, FORMAT_YMDHMS);
        if (date == null) {
            return time;
        }
        int offset = dayOffsetFromToday(date);
        if (offset == 0) {
            return format(timeFormat).format(date);
        } else if (offset == -1) {
            return "昨天";
        }
        return format("yyyy-MM-dd").format(date);
    }
}
