/*
 * Handles the confirm button of a delete dialog. It drops the selected receiver from the
 * activity's list, broadcasts the updated list over EventBus and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.android.base.event.MessageEvent;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.greenrobot.eventbus.EventBus;

class DeleteConfirmListener implements QMUIDialogAction.ActionListener {

    private ReceiverInfoListActivity activity;

    DeleteConfirmListener(ReceiverInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        // Removal happens before the post, so the event carries the trimmed list.
        activity.receiverList.remove(activity.positionInfo);
        // Subscribers match on code 10000 and receive the whole remaining list, not just the
        // removed entry.
        EventBus.getDefault().post(new MessageEvent<>(10000, activity.receiverList));
        activity.finish();
    }
}
