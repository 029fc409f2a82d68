/*
 * Hosts the year-level receiver report fragment under a title bar. getFirstFragment keeps the
 * fragment it creates so that onKeyDown can forward the back key to it. Back navigation is
 * therefore left entirely to that fragment.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

public class ReceiverReportActivity extends BaseFragmentBridgeActivity {
    TitleLayout titleLayout;
    ReceiverReportYearFragment fragment;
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
        // The reference stays null until the base class asks for the first fragment, so onKeyDown
        // checks it before forwarding.
        fragment = ReceiverReportYearFragment.newInstance();
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initView() {
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setTitle("揽件报表");
    }

    /**
     * Back is passed to the fragment and consumed by returning true; every other key goes on to
     * the default activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){//返回键
            // A detached fragment does not receive the key, but the key is still consumed below.
            if(fragment!=null && !fragment.isDetached()){
                fragment.onKeyDown();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
