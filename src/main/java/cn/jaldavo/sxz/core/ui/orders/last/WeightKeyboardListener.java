/*
 * Checks the weight field after the soft keyboard hides. Empty, "." or zero input is reset to 1 in
 * both the EditText and the receiver book, with a toast. The listener then unregisters itself from
 * the activity, so the check runs once per registration.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.text.TextUtils;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.utils.KeyBoardListener;

/**
 * 键盘监听
 */
class WeightKeyboardListener implements KeyBoardListener.OnSoftKeyBoardChangeListener {

    private ReceiverInfoListActivity activity;

    WeightKeyboardListener(ReceiverInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keyBoardShow(int height) {

    }

    @Override
    public void keyBoardHide(int height) {
        // The whole weight check is skipped while the activity has no receiver book, but
        // unregistering still happens.
        if (activity.mReceiverBook != null) {
            /**edittext的特殊处理 */
            if (TextUtils.isEmpty(activity.mEtWeight.getText().toString())) {
                // The empty case is handled first, because parseDouble on an empty string would
                // throw.
                activity.mEtWeight.setText("1");
                activity.mReceiverBook.setWeight("1");
                MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
            } else if (".".equals(activity.mEtWeight.getText().toString())
                    || Double.parseDouble(activity.mEtWeight.getText().toString()) == 0) {
                // A lone "." cannot be parsed, so it is tested before the parse. Input such as
                // "0.0" parses to zero and is reset to 1, while "0.5" is kept.
                activity.mEtWeight.setText("1");
                activity.mReceiverBook.setWeight("1");
                MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
            }
        }

        // The callback is cleared before the reference is dropped, so it cannot fire again for
        // this registration.
        if (activity.keyBoardListener != null) {
            activity.keyBoardListener.setListener(null);
            activity.keyBoardListener = null;
        }

    }
}
