/*
 * Contract for a screen exposing an SMS-signature SwitchButton, toggling signing, selecting a
 * signer, returning the chosen RespSignPersonBean, and supplying a boolean array from initialOpen.
 */
package cn.jaldavo.sxz.core.manager.smsScan;

import cn.jaldavo.sxz.core.bean.RespSignPersonBean;

import com.suke.widget.SwitchButton;

/**
 * 是否发送短信
 * 发送短信人
 */
public interface SmsSignControl {
//    短信签名

    /**
     * 获取短信签名开关
     *
     * @return
     */
    SwitchButton getSendSmsSwitchButton();

    /**
     * 短信签名开关
     */
    void SmsSignSwitch(boolean smsSignSwitch);

    /**
     * 选中签名人
     *
     * @param smsSignSwitch
     */
    void SelectSignPerson(boolean smsSignSwitch);

    RespSignPersonBean getSignPerson();

    boolean[] initialOpen();

}
