/*
 * One choice in a pickup-code picker; its label is fixed at construction.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

/**
 * 取件码选择框的一项（字母或数字）；check 为当前选中，preCheck 为上次确认时的选中
 */
public class SmsNumberBean {
    private String number;
    private boolean isNumber;
    private boolean check;
    /**
     * Kept apart from check, so the last confirmed choice survives while check changes.
     */
    private boolean preCheck;

    /**
     * Leaves isNumber false, so this constructor makes a letter entry.
     */
    public SmsNumberBean(String number) {
        this.number = number;
    }

    public SmsNumberBean(String number, boolean isNumber) {
        this.number = number;
        this.isNumber = isNumber;
    }

    public String getNumber() {
        return number;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isPreCheck() {
        return preCheck;
    }

    public void setPreCheck(boolean preCheck) {
        this.preCheck = preCheck;
    }
}
