/*
 * Runs the Alipay bind and unbind screen: a titled container that hosts one first fragment chosen
 * from the "start_type" extra. The extras are read into fields in init before super.init, and
 * getFirstFragment uses those fields to return either the unbind fragment, which receives the
 * account, or the SMS validation fragment for binding. When an event with request code 0 arrives,
 * eventMain switches the screen to a finished state, and onKeyDown then closes the activity
 * directly.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridgeActivity;
import cn.jaldavo.sxz.core.ui.user.account.ValidateSMSCodeFragment;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

public class AliBindActivity extends BaseFragmentBridgeActivity {
    private TitleLayout titleLayout;
    private String startType;
    public static final String START_TYPE = "start_type";
    public static final String ALIPAY_ACCOUNT = "alipay_account";

    public static final String ALI_UNBIND = "ali_unbind";
    public static final String ALI_BIND = "ali_bind";

    public static final int SUCCESS_CODE = 0;
    /**
     * Set only by eventMain on success; it changes how the back key behaves.
     */
    boolean isSuccess = false;
    String aliPayAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_titlebar_with_fragment_layout;
    }

    @Override
    public void init(Bundle saveInstanceState) {
        // Both extras are read before super.init because getFirstFragment reads these two fields
        // to choose and build its fragment.
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        startType = bundleWarp.getString(START_TYPE, "");
        aliPayAccount = bundleWarp.getString(ALIPAY_ACCOUNT, "");

        super.init(saveInstanceState);

        titleLayout = findViewById(R.id.title_layout);
        // ALI_UNBIND gets the unbind title and fragment. Any other value, including a missing extra
        // read as "", gets the bind flow.
        if (ALI_UNBIND.equals(startType)) {
            titleLayout.setTitle("解绑支付宝");
        } else {
            titleLayout.setTitle("绑定支付宝");
        }
    }


    @Override
    protected int getFragmentContentId() {
        return R.id.contentPanel;
    }


    @Override
    protected BaseFragment getFirstFragment() {
        if (ALI_UNBIND.equals(startType)) {
            return AliUnBindFragment.newInstance(aliPayAccount);
        }
        // Every start type other than ALI_UNBIND opens SMS validation with the "bind_alipay" tag,
        // so a missing extra also leads to binding.
        return ValidateSMSCodeFragment.newInstance("bind_alipay", false);
    }


    @Override
    public void eventMain(MessageEvent event) {
        // Any event with request code 0 counts as success. The title bar then gets a blue "完成"
        // action that finishes the activity, and its back arrow is hidden.
        if (event.requestCode == SUCCESS_CODE) {
            isSuccess = true;
            titleLayout.setRightTv("完成", 0xFF0077FF, v -> finish());
            titleLayout.getBackImageView().setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The check uses the event's own key code. Back closes the activity directly after success
        // and otherwise goes through onBackPressed; false is returned for every key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isSuccess) {
                finish();
            } else {
                onBackPressed();
            }
        }
        return false;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
