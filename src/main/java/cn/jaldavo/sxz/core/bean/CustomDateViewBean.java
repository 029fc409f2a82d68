/*
 * Represents a date choice. It is built either from a label with a year and month or from a label
 * with a dateTime string. startTime, endTime and dateTime can be set later.
 */
package cn.jaldavo.sxz.core.bean;

public class CustomDateViewBean {

    private String text;
    private int year;
    private int month;
    private String startTime;
    private String endTime;
    private String dateTime;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * This form leaves startTime, endTime and dateTime null until they are set.
     */
    public CustomDateViewBean(String text, int year, int month) {
        this.text = text;
        this.year = year;
        this.month = month;
    }

    /**
     * This form leaves year and month at 0, so those fields alone do not show which constructor
     * was used.
     */
    public CustomDateViewBean(String text, String dateTime) {
        this.text = text;
        this.dateTime = dateTime;
    }

    /**
     * The picker shows an item by its toString.
     */
    @Override
    public String toString() {
        // Returns null when text was passed as null.
        return text;
    }
}
