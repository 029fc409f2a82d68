/*
 * Serializable value object for one SMS template, so it can be put into an Intent or Bundle. The
 * server fields and the screen's selection flags sit side by side. templateValue holds the text
 * whose placeholders get filled, and setTemplateValue lets a screen store a filled or edited
 * version. sysTemplateCode and templateName have only getters, and templateAddress has only a
 * setter.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

import java.io.Serializable;

/**
 * 短信模板。templateValue 里的 {{mailNo}}、{{address}}、{{postmanMobile}}、{{no}}、{{time}} 为占位；
 * address、time 为模板自带的地址与时间，templateAddress 为选模板时填的签收地址；
 * checked、needAddress 只在界面上使用。
 */
public class SmsTemplateBean implements Serializable {
    private String templateCode;
    private String sysTemplateCode;
    private String templateName;
    private String templateValue;
    private String address;
    private String time;
    private String templateAddress;
    /**
     * checked defaults to false, so a newly built bean starts unselected.
     */
    private boolean checked;
    private boolean needAddress;

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getSysTemplateCode() {
        return sysTemplateCode;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateValue() {
        return templateValue;
    }

    public void setTemplateValue(String templateValue) {
        this.templateValue = templateValue;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTemplateAddress(String templateAddress) {
        this.templateAddress = templateAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
