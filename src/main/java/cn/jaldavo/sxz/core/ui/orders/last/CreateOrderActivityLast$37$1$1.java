/*
 * Handles text submitted from the receiver audio dialog: it routes to the add-sender-or-receiver
 * screen with from set to "china_receiver_smart" and the submitted text as from_content.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;

import com.cainiao.wireless.sdk.router.Router;

class CreateOrderActivityLast$37$1$1 implements AudioSearchDialog.OnClickComplete {
    final CreateOrderActivityLast$37$1 parent;

    CreateOrderActivityLast$37$1$1(CreateOrderActivityLast$37$1 o) {
        parent = o;
    }

    @Override
    public void onComplete(String content) {
        Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                .paramString("from", "china_receiver_smart")
                .paramString("from_content", content)
                .route();
    }
}
