package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

/**
 * Hosts SendReportYearFragment in contentPanel.
 */
public class SendReportActivity extends BaseFragmentBridgeActivity {


    SendReportYearFragment fragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_single_framlayout;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.contentPanel;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // The reference is kept so key events can be passed to this fragment.
        fragment = SendReportYearFragment.newInstance();
        return fragment;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so the activity never runs its own back handling. Back is
        // only passed to the fragment while it is attached.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fragment != null && !fragment.isDetached()) {
                fragment.onKeyDown();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
