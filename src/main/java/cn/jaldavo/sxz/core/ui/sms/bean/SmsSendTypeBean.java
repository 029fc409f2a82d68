/*
 * One notification-type option, whose name and code are fixed once it is built.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

/**
 * 通知方式选项：名称、编码（SmsSendType 的 type），以及本次与上次确认时的选中状态。
 */
public class SmsSendTypeBean {
    private String sendType;
    private int code;
    private boolean checked;
    /**
     * Separate from checked, so the last confirmed choice is kept while checked changes.
     */
    private boolean preChecked;

    public SmsSendTypeBean(String sendType, int code) {
        this.sendType = sendType;
        this.code = code;
    }

    public String getSendType() {
        return sendType;
    }

    public int getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPreChecked() {
        return preChecked;
    }

    public void setPreChecked(boolean preChecked) {
        this.preChecked = preChecked;
    }
}
