package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Time range chooser of the sign receipt and upload record pages; it behaves as RangeTimeView.
 */
public class SigningReceiptTimeView extends RangeTimeView {

    public SigningReceiptTimeView(Context context) {
        super(context);
    }

    public SigningReceiptTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
