/*
 * Runs a step-by-step usage guide for signing, shown at the top of the screen. The back key and
 * outside touches cannot close it, so it ends only through the finish button. onClick moves
 * through the steps by toggling which panels and buttons are visible: next, then sure pressed
 * twice, then finish. Finishing stores a preference flag under the key new_scan_sign_gruide_2.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;

public class SignRemindUseDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView next;
    private TextView finish;
    private RelativeLayout rlLeft, rlDown;

    private LinearLayout llTemplate;
    private RelativeLayout rlRight;
    private TextView sure;

    public SignRemindUseDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Applies the top gravity and full-width layout after setContentView, then disables every way
     * of cancelling so the guide must be completed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_gruide);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        next = (TextView) findViewById(R.id.next);
        finish = (TextView) findViewById(R.id.finish);

        rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
        llTemplate = (LinearLayout) findViewById(R.id.llTemplate);
        rlRight = (RelativeLayout) findViewById(R.id.rlRight);
        rlDown = (RelativeLayout) findViewById(R.id.rldown);
        sure = findViewById(R.id.sure);

        next.setOnClickListener(this);
        sure.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Step one to two: the left panel gives way to the right panel, and the next button is
        // replaced by sure.
        if (v.getId() == R.id.next) {
            rlLeft.setVisibility(View.GONE);
            rlRight.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            sure.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.sure) {
            // The first press of sure, while the down panel is still gone, shows that panel. The
            // second press hides all three panels, reveals the template area and swaps sure for
            // finish.
            if (rlDown.getVisibility() == View.GONE) {
                rlLeft.setVisibility(View.GONE);
                rlRight.setVisibility(View.GONE);
                rlDown.setVisibility(View.VISIBLE);
            } else {
                rlLeft.setVisibility(View.GONE);
                rlRight.setVisibility(View.GONE);
                rlDown.setVisibility(View.GONE);
                llTemplate.setVisibility(View.VISIBLE);
                sure.setVisibility(View.GONE);
                finish.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.finish) {
            dismiss();
            rlDown.setVisibility(View.GONE);
            rlLeft.setVisibility(View.GONE);
            rlRight.setVisibility(View.GONE);
            SPUtils.getInstance(AppBaseWrapper.getApplication()).put("new_scan_sign_gruide_2", true);
        }
    }
}
