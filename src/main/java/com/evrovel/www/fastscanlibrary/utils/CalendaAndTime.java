/*
 * Formats and parses date-time strings. Most "current time" getters read getFTPDate, which adds
 * the shared offset excursionTime to the device clock. setExcursionTime sets that offset from two
 * 14-digit yyyyMMddHHmmss strings, so only calls made after it are shifted. get3FTPDate,
 * getFTPDate1, getMss, offsetHour, the Date/long overloads and the Calendar helpers ignore the
 * offset. The parsing helpers catch ParseException and print it.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendaAndTime {

    /**
     * Offset in milliseconds added to the device clock; it is 0 until setExcursionTime runs and
     * becomes -1 when that call gets badly sized input.
     */
    private static long excursionTime;

    private static Date getFTPDate(){
        // Shared source for the offset-aware getters such as getTimeLongWithSpe, getYearMonth and
        // getYear.
        long timestamp = System.currentTimeMillis() + excursionTime;
        Date new_s = new Date();
        new_s.setTime(timestamp);
        return new_s;
    }

    private static Date get3FTPDate(){
        // Three days is 259,200,000 ms, which still fits in an int, so the product does not
        // overflow; the offset is not applied.
        long timestamp =System.currentTimeMillis() - (3*24*3600*1000);
        Date new_s = new Date();
        new_s.setTime(timestamp);
        return new_s;
    }

    private static Date getFTPDate1(){
        // Exactly 86,400,000 ms before now, with no offset.
        long timestamp =System.currentTimeMillis() - (24*3600*1000);
        Date new_s = new Date();
        new_s.setTime(timestamp);
        return new_s;
    }

    public static String getYearMonth(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return  sdf.format(getFTPDate());
    }
    // 毫秒，三位长度
    public static String getMss() {
        String ms = "000";
        try {
            // Takes the millisecond-of-second from the raw clock and zero-pads it: 1234567 gives
            // "567" and 5 gives "005".
            ms = String.format("%03d",System.currentTimeMillis()%1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }

    public static String getDay(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return  sdf.format(getFTPDate());
    }

    public static void setExcursionTime(String ftpTime,String serverTime) {
        // Affects every later getFTPDate-based result.
        CalendaAndTime.excursionTime = countExcursionTime(ftpTime,serverTime);
    }

    public static long countExcursionTime(String ftpTime,String serverTime) {
        // Each string must be exactly 14 characters in the yyyyMMddHHmmss layout; otherwise the
        // offset is -1.
        boolean isOk = ftpTime.length()==14&&serverTime.length()==14;
        if (isOk) {
            Date date = new Date();
            int year = Integer.parseInt(ftpTime.substring(0, 4));
            // Months are 0-based for Date.UTC, hence the minus one; both strings are read the same
            // way as UTC, so the local time zone does not affect the difference.
            int month = Integer.parseInt(ftpTime.substring(4, 6)) - 1;
            int day = Integer.parseInt(ftpTime.substring(6, 8));
            int hour = Integer.parseInt(ftpTime.substring(8, 10)) ;
            int min = Integer.parseInt(ftpTime.substring(10, 12));
            int sec = Integer.parseInt(ftpTime.substring(12, 14));
            long tempTime1 = Date.UTC(year, month, day, hour, min, sec);

            int year2 = Integer.parseInt(serverTime.substring(0, 4));
            int month2 = Integer.parseInt(serverTime.substring(4, 6)) - 1;
            int day2 = Integer.parseInt(serverTime.substring(6, 8));
            int hour2 = Integer.parseInt(serverTime.substring(8, 10)) ;
            int min2 = Integer.parseInt(serverTime.substring(10, 12));
            int sec2 = Integer.parseInt(serverTime.substring(12, 14));
            long tempTime2 = Date.UTC(year2, month2, day2, hour2, min2, sec2);

            // Positive when ftpTime is later. For example, ftpTime five seconds ahead of
            // serverTime gives 5000. Because valid inputs have second resolution, a real
            // difference is always a multiple of 1000, so -1 only marks bad length.
            return  tempTime1 - tempTime2;
        }else {
            return -1;
        }
    }



    public static String getTimeShort(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return  sdf.format(getFTPDate());
    }

    public static String getYearMonthDay(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(getFTPDate());
    }


    public static String getTimeLongNoSpe(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(getFTPDate());
    }

    /**
     * Formats the given instant as is, without the offset.
     */
    public static String getTimeLongNoSpe(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    public static String getTimeLongWithSpe(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(getFTPDate());
    }

    /**
     * Gives the time 24 hours before the raw clock, without the offset.
     */
    public static String getTimeLongWithSpe1(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(getFTPDate1());
    }

    public static String getTime1(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(getFTPDate());
    }

    public static String get3DayTime1(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(get3FTPDate());
    }

    public static String getTime2(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(getFTPDate());
    }


    /**
     * Keeps only the date part of a full timestamp; returns null when parsing fails.
     */
    public static String changeDateType(String datestring) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(datestring);
            format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats a given epoch-millisecond value, without the offset.
     */
    public static String getTimeLongNoSpe(long date){
        Date date1 = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date1);
    }

    public static String getTimeLongWithSpe(long date){
        Date date1 = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date1);
    }

    public static long offsetHour(int offset) {
        // The product is computed in int, so it is only exact for offsets up to 596 hours in
        // either direction.
        return System.currentTimeMillis() + offset * 60 * 60 * 1000;
    }

    public static int getYear() {
        // Date.getYear counts from 1900, hence the added 1900.
        return getFTPDate().getYear() + 1900;
    }

    public static int getMonth() {
        // 0-based, so January is 0.
        return getFTPDate().getMonth();
    }

    public static int getDate() {
        return getFTPDate().getDate();
    }

    public static int getHour() {
        // 0 to 23 in the default time zone.
        return getFTPDate().getHours();
    }

    public static String getDataLong() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return sdf.format(getFTPDate());
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date formatString(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long getLongTime(String dateTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = date.getTime();
        return milliseconds;
    }

    /*** MM-dd HH:mm:ss*/
    public static String formatString2(String time) {
        // Expects the full timestamp with seconds and drops the year from the output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("MM-dd HH:mm:ss").format(date);
    }
    /*** yyyy/MM/dd*/
    public static String formatString3(String time) {
        // The input pattern stops at minutes; DateFormat.parse does not need to use the whole
        // text, so trailing seconds are ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }
    /*** MM-dd HH:mm*/
    public static String formatString5(String time) {
        // Expects slash-separated input and drops the year from the output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }


    public static Calendar formatString4(String time) {
        // If parsing fails, the returned calendar still holds the current time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;

    }

    public static String getPastDate(int intervals) {
        Calendar calendar = Calendar.getInstance();
        // The lenient default Calendar rolls out-of-range values across years: day-of-year 3 minus
        // 5 gives -2, which lands in late December of the previous year. The current time of day
        // is kept.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - intervals);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(calendar.getTime());
        // Logs the result with a null tag at error level.
        Log.e(null, time);

        return time;
    } //过去x天

    public static Calendar getPastCalendar(int intervals) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - intervals);
        return calendar;
    } //过去x天

    public static String getFetureDate(int intervals) {
        Calendar calendar = Calendar.getInstance();
        // Mirrors getPastDate but moves forward; a value past the year's last day rolls into the
        // next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + intervals);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(calendar.getTime());
        Log.e(null, time);

        return time;
    } //未来x天

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getEarlyDate(){
        Calendar calendar = Calendar.getInstance();
        // Sets today's date to 00:00:00; milliseconds keep their current value, which the
        // minute-level output does not show.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(calendar.getTime());
        Log.e(null, time);

        return time;
    }

    public static Calendar getEarlyCal(){
        Calendar calendar = Calendar.getInstance();
        // Same start-of-day calendar without formatting; its MILLISECOND field is not reset.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        return calendar;
    }

    public static String getLateDate(){
        Calendar calendar = Calendar.getInstance();
        // Sets today to 23:59:59; the output shows only 23:59.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(calendar.getTime());
        Log.e(null, time);

        return time;
    }

    public static Calendar getLateCal(){
        Calendar calendar = Calendar.getInstance();
        // End-of-day calendar for today, with the current milliseconds left in place.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        return calendar;
    }
}
