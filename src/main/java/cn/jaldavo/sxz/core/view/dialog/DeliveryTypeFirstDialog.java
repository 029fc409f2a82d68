/*
 * Sets up its content in onCreate and turns off back-key and outside-tap cancelling. The next
 * button's click dismisses this dialog and then shows DeliveryTypeSecondDialog built with the same
 * context.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

/**
 * First page of the delivery-type guide. It closes only with next, which opens the second page.
 */
public class DeliveryTypeFirstDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the second dialog can be created after this one is dismissed.
     */
    private final Context context;

    public DeliveryTypeFirstDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_area_gruide_first);
        getWindow().setGravity(Gravity.CENTER);
        // Both outside taps and the back key are disabled, leaving next as the way to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Dismissed before the second dialog is shown, so the two never stack.
            dismiss();
            new DeliveryTypeSecondDialog(context).show();
        }
    }
}
