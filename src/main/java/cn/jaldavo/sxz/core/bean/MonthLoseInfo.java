/*
 * Holds a count and a dayRatio as ints, using the example values in its own comment; a field that
 * is never set reads as 0.
 */
package cn.jaldavo.sxz.core.bean;

public class MonthLoseInfo {

    /**
     * count : 996
     * dayRatio : -1
     */

    private int count;
    private int dayRatio;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDayRatio() {
        return dayRatio;
    }

    public void setDayRatio(int dayRatio) {
        this.dayRatio = dayRatio;
    }
}
