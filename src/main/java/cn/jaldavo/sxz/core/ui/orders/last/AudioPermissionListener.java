/*
 * Reacts to a granted microphone permission by preparing an AudioSearchDialog for spoken receiver
 * details. It reads the activity through the AudioHandlerListener it was built with. The dialog's
 * submit action goes to AudioSearchSubmitListener.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;

import java.util.List;

class AudioPermissionListener implements PermissionListener {

    private AudioHandlerListener handlerListener;

    AudioPermissionListener(AudioHandlerListener handlerListener) {
        this.handlerListener = handlerListener;
    }

    @Override
    public void requestSuccess(List<String> successList) {
        // The permission result can arrive after the user has left the screen, so no dialog is
        // built for a finishing activity.
        if (ContextUtil.isFinishing(handlerListener.activity)) {
            return;
        }
        AudioSearchDialog dialog = new AudioSearchDialog(handlerListener.activity.getContext());
        // Sets the dialog to audio mode. The hint asks the user to read name, phone,
        // province/city/district and street address in that order.
        dialog.setAudioType(true);
        dialog.setHintContent("正在仔细聆听，请依次读出姓名、电话、省市区、详细地址");
        dialog.setOnClickSubmit(new AudioSearchSubmitListener(this));

    }

}
