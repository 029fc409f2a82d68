/*
 * Parses date text with a caller-supplied SimpleDateFormat pattern into epoch milliseconds, read
 * in the default time zone.
 */
package com.velmetia.scanservice.activation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {

    public static String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Returns 0 when the pattern or the text fails to parse, so 0 also marks a failed parse.
     */
    public static Long parseToMillis(String pattern, String date){
        SimpleDateFormat dateFormat;
        Date datedate;
        Long ms = 0L;
        try {
            dateFormat = new SimpleDateFormat(pattern);
            datedate = dateFormat.parse(date);
            ms=datedate.getTime();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ms;
    }

}
