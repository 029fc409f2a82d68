/*
 * Forwards every outcome of the SMS duplicate check to NewDeliveryFragment.sendSms with the
 * request list it receives and ignores the position argument, so SmsHelper alone decides which
 * requests remain.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import cn.jaldavo.sxz.core.ui.sms.SmsDuplicateCheck;
import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;

import java.util.List;

class SmsSendCallback implements SmsDuplicateCheck {
    final NewDeliveryFragment fragment;

    SmsSendCallback(NewDeliveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void noDuplicate(List<SendSmsReq> reqs) {
        fragment.sendSms(reqs);
    }

    @Override
    public void allSend(List<SendSmsReq> reqs, int pos) {
        fragment.sendSms(reqs);
    }

    @Override
    public void skipSend(List<SendSmsReq> reqs, int pos) {
        fragment.sendSms(reqs);
    }
}
