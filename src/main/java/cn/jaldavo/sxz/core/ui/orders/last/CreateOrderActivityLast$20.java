/*
 * Corrects the weight field once the soft keyboard hides. If a receiver is being edited and the
 * weight text is empty or parses to zero, both the field and mReceiverBook's weight are reset to
 * "1" and a toast is shown. The listener then detaches itself from the activity's KeyBoardListener
 * and clears that field, so it reacts to one hide per registration.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.text.TextUtils;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.utils.KeyBoardListener;

class CreateOrderActivityLast$20 implements KeyBoardListener.OnSoftKeyBoardChangeListener {

    final CreateOrderActivityLast activity;

    CreateOrderActivityLast$20(CreateOrderActivityLast activity) {
        this.activity = activity;
    }

    @Override
    public void keyBoardShow(int height) {

    }

    @Override
    public void keyBoardHide(int height) {
        if (activity.mReceiverBook != null) {
            if (TextUtils.isEmpty(activity.mEtWeight.getText().toString())) {
                activity.mEtWeight.setText("1");
                activity.mReceiverBook.setWeight("1");
                MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
            } else if (parseWeight(activity.mEtWeight.getText().toString()) == 0) {
                activity.mEtWeight.setText("1");
                activity.mReceiverBook.setWeight("1");
                MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
            }
        }
        if (activity.keyBoardListener != null) {
            activity.keyBoardListener.setListener(null);
            activity.keyBoardListener = null;
        }
    }

    /**
     * Returns 0 for any text Double.parseDouble rejects.
     */
    private static double parseWeight(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
