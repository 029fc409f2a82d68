/*
 * Hosts RealNameValSMSFragment under a title bar titled "实名认证" for the SMS step of real-name
 * verification. The IDCardRequest arrives as a parcelable intent extra under IDCARD_REQUEST and is
 * handed to the fragment when getFirstFragment creates it. The activity also listens on the event
 * bus: an event whose requestCode is 0 swaps the title bar's back icon for a "完成" action that
 * finishes the activity.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.os.Bundle;
import android.view.View;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.IDCardRequest;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

public class RealNameValSMSActivity extends BaseFragmentBridgeActivity {

    /**
     * Key under which callers must put the IDCardRequest parcelable in the launching intent.
     */
    public final static String IDCARD_REQUEST = "idCard_request";

    TitleLayout titleLayout;

    RealNameValSMSFragment fragment;
    IDCardRequest idCardRequest;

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
        fragment = RealNameValSMSFragment.newInstance(idCardRequest);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        // Read before super.init because getFirstFragment passes idCardRequest to the fragment; if
        // it runs first, the fragment receives null.
        idCardRequest = (IDCardRequest) bundleWarp.getParcelable(IDCARD_REQUEST);

        super.init(savedInstanceState);
        initView();
    }

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("实名认证");
    }


    @Override
    public boolean isUseEventBus() {
        return true;
    }

    private static final int SUCCESS_CODE = 0;

    @Override
    public void eventMain(MessageEvent event) {
        if (event.requestCode == SUCCESS_CODE) {
            // 0xFF0077FF is an opaque ARGB colour for the right-side text.
            titleLayout.setRightTv("完成", 0xFF0077FF, v -> {
                finish();
            });
            // With the back icon gone, the title bar's only exit is the done action, which calls
            // finish().
            titleLayout.getBackImageView().setVisibility(View.GONE);
        }
    }
}
