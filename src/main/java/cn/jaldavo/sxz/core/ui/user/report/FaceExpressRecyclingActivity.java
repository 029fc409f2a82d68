/*
 * Hosts FaceExpRecyclingDetailFragment under a title bar and sends the back key to it. The base
 * class places the fragment returned by getFirstFragment into contentPanel, and keeping that
 * reference lets onKeyDown forward back presses, so an open filter panel closes before the screen
 * does.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

public class FaceExpressRecyclingActivity extends BaseFragmentBridgeActivity {
    TitleLayout titleLayout;

    /**
     * Set when getFirstFragment runs; onKeyDown checks it for null and detachment before
     * forwarding.
     */
    FaceExpRecyclingDetailFragment fragment;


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
        fragment = FaceExpRecyclingDetailFragment.newInstance();
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // Title is set after super.init so that the layout holding title_layout is in place.
        titleLayout.setTitle("面单回收");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null && !fragment.isDetached()) {
                fragment.onKeyDown();
            }
            // Back is consumed, so default back handling never runs; leaving goes through the
            // fragment calling onBackPressed, which does not re-enter onKeyDown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
