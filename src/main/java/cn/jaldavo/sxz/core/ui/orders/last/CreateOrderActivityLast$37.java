/*
 * Starts receiver recognition by voice by asking the activity for RECORD_AUDIO with a prompt, and
 * continues in CreateOrderActivityLast$37$1 once the permission is granted.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.sxz.core.listener.OnHandlerListenr;

class CreateOrderActivityLast$37 implements OnHandlerListenr {
    
    final CreateOrderActivityLast activity;

    CreateOrderActivityLast$37(CreateOrderActivityLast activity) {
        this.activity = activity;
    }

    @Override
    public void onHandler(String data) {//收件人智能识别
        activity.checkAndReqPermission(new CreateOrderActivityLast$37$1(this), "请给与录音权限", "android.permission.RECORD_AUDIO");
    }
}
