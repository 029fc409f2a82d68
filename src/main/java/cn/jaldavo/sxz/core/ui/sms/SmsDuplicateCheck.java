/*
 * Callback for a list of SendSmsReq with three outcomes: one passes the list alone, and two also
 * pass a duplicate count.
 */
package cn.jaldavo.sxz.core.ui.sms;

import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;

import java.util.List;

public interface SmsDuplicateCheck {

    public void noDuplicate(List<SendSmsReq> noDuplicateList);

    public void skipSend(List<SendSmsReq> list, int duplicateCount);

    public void allSend(List<SendSmsReq> list, int duplicateCount);

}
