/*
 * Hosts FaceYearExpFragment under a title bar whose right-side text opens the waybill recycling
 * screen by router path. Back presses are forwarded to the fragment's onKeyDown and always
 * consumed here, in the same way as the recycling screen.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

import com.cainiao.wireless.sdk.router.Router;

public class FaceExpressReportActivity extends BaseFragmentBridgeActivity {
    TitleLayout titleLayout;
    /**
     * Kept from getFirstFragment so that onKeyDown can forward back presses to it.
     */
    FaceYearExpFragment fragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_titlebar_with_fragment_layout;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.contentPanel;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        fragment = FaceYearExpFragment.newInstance();
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("电子面单对账");
        titleLayout.getRightTextView().setTextSize(14);
        // The right-side label uses the same opaque blue as the expanded filter label, and tapping
        // it routes to the recycling screen's path.
        titleLayout.setRightTv("面单回收", 0xFF0077FF,v->{
            Router.getInstance().build("/sto/statistics/electron_form/recovery").route();
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Forwarding is skipped when the fragment is null or detached, yet back is still
            // consumed.
            if (fragment!=null && !fragment.isDetached()){
                fragment.onKeyDown();
            }
            // Back is consumed here; whether it leaves the screen depends on the fragment's
            // onKeyDown. Other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
