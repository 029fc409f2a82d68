/*
 * Reports a payment detail as four read-only strings: status, handle time, finish time and
 * withdrawToWho. The times stay as text, so callers must parse them to compare them.
 */
package cn.jaldavo.sxz.core.bean;

public class PayDetailBean {

    private String status;
    private String handleTime;
    private String finishTime;
    private String withdrawToWho;

    public String getStatus() {
        return status;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getWithdrawToWho() {
        return withdrawToWho;
    }
}
