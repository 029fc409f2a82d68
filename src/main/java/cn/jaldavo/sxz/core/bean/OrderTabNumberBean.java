/*
 * Holds four order counts (pending, two-hour, to-be-printed and picked) as plain ints with getters
 * and setters, and is Serializable so it can be passed whole. Unset counts stay 0, and no method
 * rejects negative values.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;

/**
 * @Description: (新增和历史订单tab的数量)
 */

public class OrderTabNumberBean implements Serializable {

    private int pendingCount;
    private int twoHoursCount;
    private int toBePrintedCount;
    private int pickedCount;

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getTwoHoursCount() {
        return twoHoursCount;
    }

    public void setTwoHoursCount(int twoHoursCount) {
        this.twoHoursCount = twoHoursCount;
    }

    public int getToBePrintedCount() {
        return toBePrintedCount;
    }

    public void setToBePrintedCount(int toBePrintedCount) {
        this.toBePrintedCount = toBePrintedCount;
    }

    public int getPickedCount() {
        return pickedCount;
    }

    public void setPickedCount(int pickedCount) {
        this.pickedCount = pickedCount;
    }
}
