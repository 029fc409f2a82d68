/*
 * Holds a pass/fail flag, which is false by default, and a message, which is null until set.
 */
package cn.jaldavo.sxz.base.bean;

/**
 * Result of the advance-charge account check.
 */
public class AdvanceChargeBean {
    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
