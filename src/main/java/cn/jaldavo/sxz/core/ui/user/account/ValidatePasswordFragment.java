/*
 * Asks the user for their login password, checks it with the server through PayApi, and on success
 * moves on to ValidateSMSCodeFragment. The two launch arguments, startType and personWalletEnter,
 * are put in the Bundle by newInstance, read back in handleArguments and passed unchanged to the
 * next screen; nothing in this class branches on them.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * @description  校验登录密码
 */
public class ValidatePasswordFragment extends BaseFragmentBridge {
    private RectInputEditText editPassword;
    private Button nexAction;

    /**
     * START_TYPE and PERSON_WALLET_ENTER serve as Bundle keys; the other constants are values a
     * caller may pass as startType.
     */
    public final static String START_TYPE = "start_type";//入口类型
    public final static String SET_PAY_PW = "set_pay_pw";//设置支付密码
    public final static String RESET_PAY_PW = "reset_pay_pw";//重置支付密码
    //绑定支付宝
    public final static String BIND_ALIPAY = "bind_alipay";
    //解绑支付宝
    public final static String UNBIND_ALIPAY = "unbind_alipay";
    public final static String PERSON_WALLET_ENTER = "person_wallet_enter";//通过个人钱包

    private String startType = "";
    private boolean personWalletEnter = false;

    /**
     * personWalletEnter is a boxed Boolean that putBoolean unboxes, so callers must not pass null.
     */
    public static ValidatePasswordFragment newInstance(String startType, Boolean personWalletEnter) {
        ValidatePasswordFragment fragment = new ValidatePasswordFragment();
        Bundle args = new Bundle();
        args.putString(START_TYPE, startType);
        args.putBoolean(PERSON_WALLET_ENTER, personWalletEnter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_validate_pay_password;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // Missing arguments fall back to an empty start type and false.
        startType = bundle.getString(START_TYPE, "");
        personWalletEnter = bundle.getBoolean(PERSON_WALLET_ENTER, false);
    }

    @Override
    public void initView(View rootView) {
        editPassword = rootView.findViewById(R.id.edit_password);
        nexAction = rootView.findViewById(R.id.nexAction);
        editPassword.setTextChangedListener(new RectInputEditText.OnTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is enabled only while the password field holds text.
                if (!TextUtils.isEmpty(s)) {
                    nexAction.setEnabled(true);
                } else {
                    nexAction.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void setListener() {
        nexAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                doPasswordValidate();
            }
        });
    }


    WeakHashMap<String, Object> params;

    private void doPasswordValidate() {
        // Checked again on tap, independent of the button's enabled state.
        if (TextUtils.isEmpty(editPassword.getText().toString())) {
            MyToastUtils.showWarnToast("请输入密码");
            return;
        }
        params = new WeakHashMap<>();
        params.put("password", editPassword.getText().toString());
        // The body carries only the password; unlike the phone-change requests, no token is
        // passed, and HttpManager is called without a request id.
        Call call = ApiFactory.getApiService(PayApi.class).validatePsssword(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Boolean>
                (new CommonLoadingDialog(mContext)) {
            @Override
            public void success(Boolean result) {
                // Any success callback advances to the SMS step; the returned Boolean itself is
                // not inspected.
                showFragment(ValidateSMSCodeFragment.newInstance(startType, personWalletEnter));
            }

            @Override
            public void onFailure(int code, String message) {
                // Only delegates to the base callback's failure handling; nothing navigates, so
                // the user stays on this screen to retry.
                super.onFailure(code, message);
            }

        });

    }
}
