package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

/**
 * Shows DeliverySubsideFragment under a title bar.
 */
public class DeliverySubsideActivity extends BaseFragmentBridgeActivity {
    DeliverySubsideFragment fragment;

    TitleLayout titleLayout;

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
        fragment = DeliverySubsideFragment.newInstance();
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initView() {
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setTitle("派费直达");
    }

    /**
     * The back key goes to the fragment while it is attached and is consumed by returning true, so
     * the activity does not finish by itself on back. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != fragment && !fragment.isDetached()) {
                fragment.onKeyDown();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
