/*
 * Groups a date with its title, a list of TimeDialogBean slots and a selected flag, all of them
 * settable.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class DateDialogBean {

    private String title;
    private List<TimeDialogBean> timeList;
    private String date;
    /**
     * selected starts false, and calling setSelected on one date does not clear it on any other
     * date.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TimeDialogBean> getTimeList() {
        return timeList;
    }

    /**
     * Stores the given list itself, so later edits to that list show through getTimeList.
     */
    public void setTimeList(List<TimeDialogBean> timeList) {
        this.timeList = timeList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
