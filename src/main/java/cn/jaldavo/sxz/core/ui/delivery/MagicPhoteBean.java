/*
 * Adds a receiver name, with a getter and a setter, to the inherited phone-number bean.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;

/**
 * 魔镜取号结果（/face-sxz/magic/getMobileByBillCode）：NetCallOrderInfo.MagicPhoneBean 的号码字段，另加收件人
 */
public class MagicPhoteBean extends NetCallOrderInfo.MagicPhoneBean {

    private String receiverName;

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
