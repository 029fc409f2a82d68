/*
 * Forwards the text produced by the audio search dialog to the add-sender-or-receiver screen
 * through the router. It passes a fixed source tag and the text as parameters.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;

import com.cainiao.wireless.sdk.router.Router;

class AudioSearchSubmitListener implements AudioSearchDialog.OnClickComplete {

    AudioSearchSubmitListener(AudioPermissionListener permissionListener) {

    }

    @Override
    public void onComplete(String text) {
        // The source tag china_receiver_edit and the raw text travel as string parameters named
        // from and from_content.
        Router.getInstance().
                build("/sto/order/add_sender_or_receiver_last")
                .paramString("from", "china_receiver_edit")
                .paramString("from_content",
                        text).route();
    }

}
