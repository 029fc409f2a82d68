/*
 * Hosts the set, update or reset pay-password flow inside a fragment container under a title bar.
 * The start_type extra chooses the title, and together with the "wallet_person" extra it chooses
 * the first fragment: SMS-code validation or entry of the current password. An EventBus
 * MessageEvent whose requestCode equals SUCCESS_CODE switches the screen to a finished state. In
 * that state the back arrow is hidden, and both the "完成" button and the back key finish with
 * result 8001.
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

/**
 * 更新或设置支付密码
 */
public class UpdatePayPWActivity extends BaseFragmentBridgeActivity {
    /**
     * Intent extra key that holds "set_pay_pw", "update_pay_pw" or another value, which leads to
     * the reset title.
     */
    public static final String START_TYPE = "start_type";

    public static final int SUCCESS_CODE = 0;
    /**
     * Becomes true once the success event arrives; onKeyDown reads it to choose between returning
     * 8001 and a normal back.
     */
    boolean isSuccess = false;

    private String startType;
    private Boolean personWalletEnter;
    private TitleLayout titleLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_titlebar_with_fragment_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        BundleWarp bundle = new BundleWarp(getIntent());
        // Both extras are read before super.init, so startType and personWalletEnter are already
        // set for anything super.init triggers; a missing start_type defaults to "".
        startType = bundle.getString(START_TYPE, "");
        //是否是个人钱包来的
        personWalletEnter = getIntent().getBooleanExtra("wallet_person", false);
        super.init(savedInstanceState);
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // "set_pay_pw" gives the set title and "update_pay_pw" the change title; any other value,
        // including the empty default, gives the reset title.
        if("set_pay_pw".equals(startType)){
            titleLayout.setTitle("设置支付密码");
        }else if("update_pay_pw".equals(startType)){
            titleLayout.setTitle("修改支付密码");
        }else{
            titleLayout.setTitle("重置支付密码");
        }

    }

    @Override
    protected int getFragmentContentId() {
        return R.id.contentPanel;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        //需要先验证手机号
        if (personWalletEnter){
            return ValidateSMSCodeFragment.newInstance("set_pay_pw", personWalletEnter);
        }else {
            if ("update_pay_pw".equals(startType)) {
                return (SetPayPwFragment.newInstance("输入当前支付密码，完成身份验证", "", "update_pay_pw", personWalletEnter));
            } else {
                return (ValidateSMSCodeFragment.newInstance("set_pay_pw", personWalletEnter));
            }
        }
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        // Events with any other requestCode are ignored and leave the screen as it is.
        if (event.requestCode == SUCCESS_CODE) {
            isSuccess = true;
            // Once the flow succeeds, the right-hand "完成" button sets result 8001 and finishes,
            // and the back arrow is hidden.
            titleLayout.setRightTv("完成", 0xFF0077FF, view -> {
                setResult(8001);
                finish();
            });
            titleLayout.getBackImageView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with 8001 after success and does a normal back before it; the
        // method returns false for every key, including back.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (isSuccess) {
                setResult(8001);
                finish();
            } else {
                onBackPressed();
            }
        }
        return false;
    }
}
