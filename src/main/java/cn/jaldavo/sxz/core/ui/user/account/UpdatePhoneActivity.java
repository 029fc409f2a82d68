/*
 * Hosts UpdatePhoneFragment in contentPanel under a title bar and listens on the event bus. When a
 * MessageEvent with requestCode SUCCESS_CODE arrives, the title bar hides its back arrow and shows
 * a right-side label that finishes the activity.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

public class UpdatePhoneActivity extends BaseFragmentBridgeActivity {

    /**
     * Compared against the requestCode of incoming MessageEvents to detect success.
     */
    public static final int SUCCESS_CODE = 0;

    TitleLayout titleLayout;
    UpdatePhoneFragment fragment;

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
        // The reference is kept in a field as well as returned to the base activity.
        fragment = UpdatePhoneFragment.newInstance();
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("更换手机号");
    }
    
    @Override
    public boolean isUseEventBus() {
        // Enables delivery of events to eventMain.
        return true;
    }

    @Override
    public void eventMain(MessageEvent anyEventType) {
        // Once this runs, the back arrow is hidden and the title-bar exit is the right-side label.
        if(anyEventType.requestCode == SUCCESS_CODE){
            titleLayout.setRightTv("完成", Color.parseColor("#FF0077FF"), view -> {
                finish();
            });
            titleLayout.getBackImageView().setVisibility(View.GONE);
        }
    }

}
