/*
 * Builds a fixed-width info dialog. builder() inflates the layout, sets the rule text from HTML,
 * makes the confirm button dismiss the dialog and sizes the window, so call it before show(). The
 * back key and taps outside do nothing, which leaves the confirm button as the only way to close
 * it.
 */
package cn.jaldavo.sxz.core.ui.sms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.sxz.core.R;

public class TemplateInfoDailog extends Dialog {

    private Context mContext;

    public TemplateInfoDailog(Context context) {
        super(context);
        mContext = context;
    }

    public TemplateInfoDailog builder() {

        View view = View.inflate(mContext, R.layout.dialog_template_info, null);
        TextView infoTv = view.findViewById(R.id.text);
        infoTv.setText(Html.fromHtml("3、短信内容中 <font color='#3E3F40'>【申通快递】</font> 系统自动加上不算计费字数"));
        TextView confirmTv = view.findViewById(R.id.tv_confirm);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        // A transparent window background leaves the inflated layout to draw the whole visible
        // dialog in place of the default frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        // For example, a 1080-pixel-wide screen gives 918 pixels; the cast drops any fraction.
        lp.width = (int) (screenWidth * 0.85); // 设置宽度
        getWindow().setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return this;
    }
}
