/*
 * Confirm action of the receiver-delete dialog: it keeps the adapter and the receiver row it was
 * built for, and on click closes the dialog and asks the activity to delete that receiver through
 * dealDeleteReceiver.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.sxz.core.bean.AddressBookReq;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class CreateOrderActivityLast$18$1 implements QMUIDialogAction.ActionListener {
    final CreateOrderActivityLast$18 parent;
    final AddressBookReq item;

    CreateOrderActivityLast$18$1(CreateOrderActivityLast$18 adapter, AddressBookReq req) {
        parent = adapter;
        item = req;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        parent.activity.dealDeleteReceiver(item);
    }
}
