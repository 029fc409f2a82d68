package cn.jaldavo.android.date;

import cn.jaldavo.android.date.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds the cells of CalendarView: each month from the start month to the end month, a title row
 * (not for the first month, whose title is the header), blank cells up to the month's first
 * weekday (weeks start on Sunday), then its days. With limit only the days from start to end can
 * be chosen, otherwise every day.
 */
public class CalendarManager {

    public static List<CalendarEntity> getCellsList(Date startDate, Date endDate, boolean limit) {
        List<CalendarEntity> cells = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.setTime(startDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(month);
        Calendar last = Calendar.getInstance();
        last.setTime(endDate);
        long startDay = dayOf(startDate);
        long endDay = dayOf(endDate);
        boolean first = true;
        while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
                || (month.get(Calendar.YEAR) == last.get(Calendar.YEAR) && month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
            if (!first) {
                CalendarEntity title = new CalendarEntity();
                title.setTitle(TimeUtil.getStringTime(month.getTime(), "yyyy年MM月"));
                cells.add(title);
            }
            first = false;
            int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int i = 0; i < blanks; i++) {
                CalendarEntity blank = new CalendarEntity();
                blank.setDate(month.getTime());
                cells.add(blank);
            }
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            Calendar day = (Calendar) month.clone();
            for (int d = 1; d <= days; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                CalendarEntity cell = new CalendarEntity();
                cell.setDate(day.getTime());
                cell.setCurrentMonth(true);
                long time = day.getTimeInMillis();
                cell.setSelect(!limit || (time >= startDay && time <= endDay));
                cells.add(cell);
            }
            month.add(Calendar.MONTH, 1);
        }
        return cells;
    }

    private static long dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        clearTime(c);
        return c.getTimeInMillis();
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
