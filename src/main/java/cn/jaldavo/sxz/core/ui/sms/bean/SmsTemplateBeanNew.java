/*
 * Wrapper around one page of SMS templates; getTemplateList is null until the field is filled.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

import java.util.List;

/**
 * 短信模板分页结果
 */
public class SmsTemplateBeanNew {
    private List<SmsTemplateBean> templateList;

    public List<SmsTemplateBean> getTemplateList() {
        return templateList;
    }
}
