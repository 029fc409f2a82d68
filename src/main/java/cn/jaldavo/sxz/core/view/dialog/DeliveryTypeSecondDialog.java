/*
 * Shows a centered guide dialog whose views are bound in onCreate and which cannot be closed by
 * back or an outside tap. Tapping "next" dismisses it and stores a remind flag in
 * SelectDeliveryTypeCache, with a key chosen by the type of the host context. Tapping "tvKnow"
 * routes to the shared web view page with an html_type parameter and leaves the dialog open.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.SelectDeliveryTypeCache;
import cn.jaldavo.sxz.core.ui.scan.stage.ScanStageActivity;

import com.cainiao.wireless.sdk.router.Router;

public class DeliveryTypeSecondDialog extends Dialog implements View.OnClickListener {

    private TextView next;
    private TextView tvkown;
    private TextView content1;
    private TextView content;
    private Context context;

    public DeliveryTypeSecondDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_area_gruide_second);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Back presses and outside taps are ignored, so the next button is the only way this
        // dialog closes.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.next = (TextView) this.findViewById(R.id.next);
        this.tvkown = (TextView) this.findViewById(R.id.tvKnow);
        this.content1 = (TextView) this.findViewById(R.id.content1);
        this.content = (TextView) this.findViewById(R.id.content);
        this.next.setOnClickListener(this);
        this.tvkown.setOnClickListener(this);
        // Both text views may wrap onto at most two lines instead of being forced onto one.
        this.content.setMaxLines(2);
        this.content1.setMaxLines(2);
        this.content1.setSingleLine(false);
        this.content.setSingleLine(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            this.dismiss();
            // A ScanStageActivity host writes the stage remind key; any other context writes the
            // delivery remind key.
            if (this.context instanceof ScanStageActivity) {
                SelectDeliveryTypeCache.getInstance().putRemind("stage_type_remind_key", true);
            } else {
                SelectDeliveryTypeCache.getInstance().putRemind("delivery_type_remind_key", true);
            }
        } else if (v.getId() == R.id.tvKnow) {
            // Navigation does not dismiss the dialog, so it is still showing when the user comes
            // back.
            Router.getInstance().build("/sto/comm/web_view").paramString("html_type", "type").route();
        }

    }
}
