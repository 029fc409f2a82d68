/*
 * Verifies an SMS code sent to the user's phone before they set or reset a payment password or
 * bind or unbind Alipay. onStart requests a code, and on success doSMSTimer starts a 60-second
 * resend countdown. The next button dispatches on startType: doValidate handles the password flows
 * and opens SetPayPwFragment, and doValidatePaySMSCode handles Alipay. Binding runs getAuthInfo,
 * then AuthUtil authorization, then bindAliPay; unbinding calls unBindAliPay directly, and both
 * post a MessageEvent and show ConfigSuccessFragment. personWalletEnter, read from arguments,
 * switches to the "person" request and validate endpoints and to the stored last_mobile number.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PayOrderInfoBean;
import cn.jaldavo.sxz.core.bean.ReqBindPayBean;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.ConfigSuccessFragment;
import cn.jaldavo.sxz.core.ui.user.pay.SetPayPwFragment;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.pay.AuthUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 验证短信验证码
 */

public class ValidateSMSCodeFragment extends BaseFragmentBridge {

    //跳转的参数
    private String startType = "";
    /**
     * Countdown length in seconds. intervalRange emits 0..59, so the button reads (60) down to (1)
     * before it is restored.
     */
    private final long timeCount = 60;
    /**
     * Current countdown subscription. doSMSTimer disposes the previous one before replacing it,
     * and onDestroyView disposes it.
     */
    private Disposable mDisposable;
    public static final String PERSON_WALLET_ENTER = "person_wallet_enter";
    private Button nexAction;
    /**
     * Rebuilt on every unBindAliPay call, so no values carry over between requests.
     */
    private WeakHashMap<String, Object> params;
    /**
     * Snapshot of the logged-in user taken in init. Unbind and bind requests use it, while the
     * code request and validate calls re-read LoginUserManager at call time.
     */
    private User user;
    private RelativeLayout rectClearAction;
    private Boolean personWalletEnter = false;

    /**
     * Packs the type under "start_type" together with the wallet flag; handleArguments reads both
     * back.
     */
    public static ValidateSMSCodeFragment newInstance(String type, Boolean personWalletEnter) {

        Bundle args = new Bundle();
        args.putString("start_type", type);
        args.putBoolean(PERSON_WALLET_ENTER, personWalletEnter);
        ValidateSMSCodeFragment fragment = new ValidateSMSCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    TextView tvPhoneTips;
    private TextView getValidateAction;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_validate_smscode_password;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // Defaults to "", which matches no case in the next-button switch, so the button would do
        // nothing.
        startType = bundle.getString("start_type", "");
        personWalletEnter = bundle.getBoolean(PERSON_WALLET_ENTER, false);
    }

    private EditText etCode;

    @Override
    public void initView(View view) {
        super.initView(view);
        tvPhoneTips = (TextView) view.findViewById(R.id.tv_phone_tips);
        etCode = (EditText) view.findViewById(R.id.et_code);
        getValidateAction = (TextView) view.findViewById(R.id.getValidateAction);
        rectClearAction = (RelativeLayout) view.findViewById(R.id.rect_clear_action);
        nexAction = (Button) view.findViewById(R.id.nexAction);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        // When entered from the personal wallet, the shown number comes from the "last_mobile"
        // preference instead of user, which must otherwise be non-null here.
        String formartMobile = CommonUtils.getPhoneFormartNum(personWalletEnter ? SPUtils.getInstance(getActivity()).getString("last_mobile") : user.getMobile(), "$1****$2");

        String tips = "为了保障你的资金安全，验证码已经发送到您绑定的手机" + formartMobile + "，请输入验证码完成验证。";
        SpannableStringBuilder style = new SpannableStringBuilder(tips);
        //设置字体大小
        style.setSpan(new AbsoluteSizeSpan(14, true), 25, ("为了保障你的资金安全，验证码已经发送到您绑定的手机" + formartMobile).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0077FF")), 25, ("为了保障你的资金安全，验证码已经发送到您绑定的手机" + formartMobile).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhoneTips.setText(style);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field holds text.
                rectClearAction.setVisibility(etCode.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables next only for non-empty input; doValidate and doValidatePaySMSCode still
                // recheck emptiness.
                if (!TextUtils.isEmpty(s)) {
                    nexAction.setEnabled(true);
                } else {
                    nexAction.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen requests a fresh code and restarts
        // the countdown.
        getVerificationCode();

    }

    @Override
    public void setListener() {
        getValidateAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so one tap sends at most one code request.
                if (ViewClickUtils.isFastClick()) return;
                getVerificationCode();
            }
        });
        rectClearAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCode.setText("");
            }
        });
        nexAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the four listed types do anything. unbind_alipay goes through
                // doValidatePaySMSCode, so the unbind branch in doValidate's callback is reached
                // only when doValidate is called with that type.
                switch (startType) {
                    case "set_pay_pw":
                    case "reset_pay_pw"://验证短信验证码
                        if (ViewClickUtils.isFastClick()) return;
                        doValidate();
                        break;
                    case "bind_alipay"://绑定支付宝

                        if (ViewClickUtils.isFastClick()) return;
                        doValidatePaySMSCode();
                        break;
                    case "unbind_alipay"://解绑支付宝
                        if (ViewClickUtils.isFastClick()) return;
                        doValidatePaySMSCode();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the views go away so its callbacks no longer update
        // getValidateAction.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void getVerificationCode() {
        // The wallet flag picks the endpoint, and the user id is read fresh from LoginUserManager.
        Call call = personWalletEnter ? ApiFactory.getApiService(PayApi.class).getPersonVerificaCode(LoginUserManager.getInstance().getUser().getId())
                : ApiFactory.getApiService(PayApi.class).getVerificaCode(LoginUserManager.getInstance().getUser().getId());
        HttpManager.getInstance().execute(call, new StoResultCallBack(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object retObj) {
                // The countdown starts only after the server accepts the request; on failure the
                // resend button stays enabled.
                doSMSTimer();
            }
        });
    }

    public void doSMSTimer() {
        // Greys out and disables the button for the countdown; the completion callback restores
        // it.
        getValidateAction.setTextColor(getResources().getColor(R.color.color_999999));
        getValidateAction.setEnabled(false);
        // Disposing first keeps two countdowns from writing to the same label when a code is
        // re-requested.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Emits 0 immediately, then one value per second; for example, at emission 5 the label
        // shows (55).
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> getValidateAction.setText("（" + (timeCount - aLong) + "）"))
                .doOnComplete(() -> {
                    getValidateAction.setTextColor(getResources().getColor(R.color.color_0077FF));
                    getValidateAction.setEnabled(true);
                    getValidateAction.setText("获取验证码");
                }).subscribe();
    }

    /**
     * 验证短信验证码
     */
    private void doValidate() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showWarnToast("请输入验证码");
            return;
        }
        // Hides the keyboard before the request so the loading dialog and the next screen are not
        // covered.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(etCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        Call call = personWalletEnter ? ApiFactory.getApiService(PayApi.class).validatePersonSMSCode(LoginUserManager.getInstance().getUser().getId(), etCode.getText().toString())
                : ApiFactory.getApiService(PayApi.class).validateSMSCode(LoginUserManager.getInstance().getUser().getId(), etCode.getText().toString());
        HttpManager.getInstance().execute(call, new StoResultCallBack(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(Object retObj) {
                // The wallet flag takes priority over startType: every wallet-entered validation
                // goes to SetPayPwFragment with the two-argument form.
                if (personWalletEnter) {
                    showFragment(SetPayPwFragment.newInstance("输入支付密码", personWalletEnter));
                } else {
                    if ("set_pay_pw".equals(startType)) {
                        showFragment(SetPayPwFragment.newInstance("输入支付密码", personWalletEnter));
                    } else if ("reset_pay_pw".equals(startType)) {
                        // Reset uses the four-argument form carrying the "reset_pay_pw" marker,
                        // unlike the set flow.
                        showFragment(SetPayPwFragment.newInstance("输入支付密码", "", "reset_pay_pw", personWalletEnter));
                    } else if ("unbind_alipay".equals(startType)) {
                        unBindAliPay();
                    }
                }

            }
        });
    }

    private void unBindAliPay() {
        params = new WeakHashMap<>();
        // Unbind sends the snapshot user's mobile and id, wrapped into a request body.
        params.put("mobile", user.getMobile());
        params.put("userId", user.getId());
        Call call = ApiFactory.getApiService(PayApi.class).unBindAlipay(ReqBodyWrapper.getReqBody(params));

        HttpManager.getInstance().execute(call, new StoResultCallBack<String>() {
            @Override
            public void success(String retObj) {
                //通知更新
                EventBus.getDefault().post(new MessageEvent<>(0));

                // Replaces this screen with the success page carrying the unbind message.
                replFragment(ConfigSuccessFragment.newInstance("解绑支付宝成功", ""));
            }
        });
    }

    private void doValidatePaySMSCode() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showWarnToast("请输入验证码");
            return;
        }
        // This path always uses validateSMSCode, whatever personWalletEnter is.
        Call call = ApiFactory.getApiService(PayApi.class).validateSMSCode(LoginUserManager.getInstance().getUser().getId(), etCode.getText().toString());
        HttpManager.getInstance().execute(call, new StoResultCallBack<String>() {
            @Override
            public void success(String retObj) {
                // After the code is accepted, startType picks between the authorization flow and
                // the direct unbind.
                if ("bind_alipay".equals(startType)) {
                    playBindAliPay();
                } else if ("unbind_alipay".equals(startType)) {
                    unBindAliPay();
                }
            }
        });
    }

    private void playBindAliPay() {
        Call call = ApiFactory.getApiService(PayApi.class).getAuthInfo();
        HttpManager.getInstance().execute(call, new StoResultCallBack<PayOrderInfoBean>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(PayOrderInfoBean retObj) {
                // A null result ends silently, while an empty orderInfo shows an error toast and
                // stops before authorization.
                if (retObj != null) {
                    if (TextUtils.isEmpty(retObj.getOrderInfo())) {
                        MyToastUtils.showErrorToast("获取信息失败");
                        return;
                    }
                    // The server-provided orderInfo starts Alipay authorization; on success
                    // AuthUtil returns the authCode used to bind.
                    AuthUtil.getInstance().auth(mContext, retObj.getOrderInfo(), new AuthUtil.SuccessListener() {
                        @Override
                        public void success(String authCode) {
                            // The bind request uses the snapshot user, a fixed userType "EMPLOYEE"
                            // and flag "0".
                            ReqBindPayBean reqBindAlipay = new ReqBindPayBean();
                            reqBindAlipay.setUserId(user.getId());
                            reqBindAlipay.setMobile(user.getMobile());
                            reqBindAlipay.setAuthCode(authCode);
                            reqBindAlipay.setUserType("EMPLOYEE");
                            reqBindAlipay.setFlag("0");

                            bindAliPay(reqBindAlipay);
                        }

                        @Override
                        public void failed() {
                            // Authorization failure shows the "授权失败" dialog with a fixed message.
                            showTipDialog("支付宝授权失败");
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });


    }

    private void bindAliPay(ReqBindPayBean reqBindPayBean) {
        // A null request is dropped without a network call.
        if (reqBindPayBean == null) return;
        Call call = ApiFactory.getApiService(PayApi.class).bindAlipay(ReqBodyWrapper.getReqBody(reqBindPayBean));
        // Unlike the other calls here, this one also passes getRequestId() to HttpManager.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(mContext)) {

            @Override
            public void success(String retObj) {
                //通知更新
                EventBus.getDefault().post(new MessageEvent<>(0));

                replFragment(ConfigSuccessFragment.newInstance("绑定支付宝成功", ""));
            }

            @Override
            public void onFailure(int code, String msg) {
                // Both failure overloads, with an int code and with a String code, show the server
                // message in the same dialog.
                showTipDialog(msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                showTipDialog(msg);
            }
        });
    }


    private void showTipDialog(String msg) {
        // Shared single-button dialog, titled "授权失败", used for both authorization and bind
        // failures.
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(mContext, "授权失败", msg, true, "确定", null);
    }
}
