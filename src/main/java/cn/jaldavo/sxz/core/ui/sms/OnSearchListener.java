/*
 * Receives the value a filter produced; FilterView passes a yyyy-MM-dd date.
 */
package cn.jaldavo.sxz.core.ui.sms;

/**
 * 功能描述:发件人短信发送列表查询key值的listener
 * 包名:cn.jaldavo.sxz.core.ui.sms
 *
 */

public interface OnSearchListener {
    void onReqServer(String text);
}
