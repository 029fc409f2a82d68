/*
 * Applies a freight price typed into InputPriceDialog. It shows the price on the activity's
 * freight label and stores it in the receiver book.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.text.TextUtils;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.view.dialog.InputPriceDialog;

class FreightConfirmListener extends InputPriceDialog.OnFinishListener {

    private ReceiverInfoListActivity activity;

    FreightConfirmListener(ReceiverInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String txt) {
        // Empty input is ignored, so the label and the stored freight keep their previous values.
        if (!TextUtils.isEmpty(txt)) {
            // Builds a spannable with a currency sign at sp_12 and the amount at sp_18, both in
            // the same color resource.
            activity.tv_freight.setText(SpannableBuilder.create(activity.getContext())
                    .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                    .append(txt, R.dimen.sp_18, R.color.color_ED0000)
                    .build());
            // The raw text, without the currency sign, is what gets stored.
            activity.mReceiverBook.setFreight(txt);
        }
    }
}
