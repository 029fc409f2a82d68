/*
 * Applies a freight amount confirmed in InputPriceDialog to the current receiver. Empty input is
 * ignored, and an amount too small for the insured price is rejected with a toast. Otherwise the
 * freight label and mReceiverBook's freight are both updated.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.text.TextUtils;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.view.dialog.InputPriceDialog;

class CreateOrderActivityLast$41 extends InputPriceDialog.OnFinishListener {

    final CreateOrderActivityLast activity;

    CreateOrderActivityLast$41(CreateOrderActivityLast activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String price) {
        if (!TextUtils.isEmpty(price)) {
            try {
                // The amount minus the insured price (0 when empty) must be at least 3, so price
                // 10 with insured 8 leaves 2 and is rejected. If parsing throws, the check is
                // skipped and the price is still applied.
                if (Double.parseDouble(price) - (TextUtils.isEmpty(activity.mReceiverBook.getInsuredPrice()) ? 0 : Double.parseDouble(activity.mReceiverBook.getInsuredPrice())) < 3) {
                    MyToastUtils.showInfoToast("运费金额不得小于3元");
                    return;
                }
            } catch (Exception e) {
            }
            // The label shows the currency sign at sp_12 before the amount at sp_18, both in
            // color_ED0000.
            activity.tv_freight.setText(SpannableBuilder.create(activity.getContext()).append("\uffe5", R.dimen.sp_12, R.color.color_ED0000).append(price, R.dimen.sp_18, R.color.color_ED0000).build());
            activity.mReceiverBook.setFreight(price);
        }
    }
}
