/*
 * Asks the user to confirm a phone call. builder fills the layout with the given number; cancel
 * just dismisses, while confirm passes the number to CommonUtils.dialPhone and then dismisses.
 * Callers must call builder before show, because the constructors set no content.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

public class PhoneDialog extends Dialog {
    private Context mContext;
    private String mobile;

    /**
     * Private so that every instance gets its context and number through the public constructor.
     */
    private PhoneDialog(@NonNull Context context) {
        super(context);
    }

    public PhoneDialog(@NonNull Context context, String mobile) {
        this(context);
        this.mContext = context;
        this.mobile = mobile;
    }

    public PhoneDialog builder() {
        View view = View.inflate(mContext, R.layout.dialog_dial, null);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        TextView tvMobile = view.findViewById(R.id.tv_mobile);
        tvMobile.setText(mobile);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dialPhone(mContext, mobile);
                dismiss();
            }
        });
        setContentView(view);
        // The transparent window background lets the layout's own shape show. The width is set to
        // 70% of the screen, for example 756 pixels on a 1080-pixel-wide device.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DeviceUtils.getScreenWidth(mContext) * 0.7);
        getWindow().setAttributes(params);
        // Returns this so that construction, building and show can be chained.
        return this;
    }
}
