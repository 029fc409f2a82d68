package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The six-box pay password field of the set-password page; it behaves as DialogPayPasswordInput.
 */
public class PayPasswordInput extends DialogPayPasswordInput {

    public PayPasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
