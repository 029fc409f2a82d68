/*
 * Runs after record-audio permission is granted for sender recognition. Unless the context is
 * finishing, it builds an AudioSearchDialog in audio mode with a hint to say the name, phone,
 * province-city-district and detailed address in turn. It attaches CreateOrderActivityLast$36$1$1
 * as the submit handler.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;

import java.util.List;

class CreateOrderActivityLast$36$1 implements PermissionListener {
    final CreateOrderActivityLast$36 parent;

    CreateOrderActivityLast$36$1(CreateOrderActivityLast$36 o) {
        parent = o;
    }

    @Override
    public void requestSuccess(List<String> permissions) {
        if (ContextUtil.isFinishing(this)) {
            return;
        }
        AudioSearchDialog audioSearchDialog = new AudioSearchDialog(parent.activity.getContext());
        audioSearchDialog.setAudioType(true);
        audioSearchDialog.setHintContent("正在仔细聆听，请依次读出姓名、电话、省市区、详细地址");
        audioSearchDialog.setOnClickSubmit(new CreateOrderActivityLast$36$1$1(this));
    }
}
