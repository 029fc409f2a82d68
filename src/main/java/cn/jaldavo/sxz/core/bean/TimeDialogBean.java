package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;

/**
 * Serializable; booleans start false and strings null until set.
 */
public class  TimeDialogBean implements Serializable {

    //时间是否选中
    private boolean isChecked;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //是否可选择
    private boolean selectable;
    //不可选择时提示
    private String selectDisableTip;

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter name drops the "is" of the field, following the bean pattern for a boolean
     * isChecked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public String getSelectDisableTip() {
        return selectDisableTip;
    }

    public void setSelectDisableTip(String selectDisableTip) {
        this.selectDisableTip = selectDisableTip;
    }

    @Override
    public String toString() {
        // isChecked is left out, so logged output does not show whether a slot is selected.
        return "TimeDialogBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", selectable=" + selectable +
                ", selectDisableTip='" + selectDisableTip + '\'' +
                '}';
    }
}
