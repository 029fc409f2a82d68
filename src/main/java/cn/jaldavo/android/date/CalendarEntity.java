package cn.jaldavo.android.date;

import java.util.Date;

/**
 * One cell of the calendar: a month title row, a blank cell or a day (select: the day can be chosen).
 */
public class CalendarEntity {
    private String title;
    private Date date;
    private boolean currentMonth;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
