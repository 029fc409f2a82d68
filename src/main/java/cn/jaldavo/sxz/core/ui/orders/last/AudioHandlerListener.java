/*
 * Starts voice entry of receiver details when the handler fires. It asks the activity for
 * microphone permission and passes this object to AudioPermissionListener, which continues the
 * flow once permission is granted.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.Manifest;

import cn.jaldavo.sxz.core.listener.OnHandlerListenr;

class AudioHandlerListener implements OnHandlerListenr {

    /**
     * Package-private so that AudioPermissionListener can reach the activity through this
     * listener.
     */
    ReceiverInfoListActivity activity;

    AudioHandlerListener(ReceiverInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHandler(String content) {
        // The content argument is ignored. The check is delegated to the activity together with
        // the prompt text, and success is reported to AudioPermissionListener.
        activity.checkAndReqPermission(new AudioPermissionListener(this), "请给与录音权限", Manifest.permission.RECORD_AUDIO);

    }
}
