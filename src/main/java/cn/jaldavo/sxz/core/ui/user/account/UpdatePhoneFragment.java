/*
 * Lets the logged-in user replace their mobile number in two server steps: request an SMS code for
 * the new number, then submit that number with the code. init loads the user from LoginUserManager
 * and shows the current number through a masking pattern, and both click handlers read that same
 * user and do nothing when it is null. A code request disables the get-code button and, on
 * success, starts a 60-second countdown whose Disposable is released in onDestroyView. A
 * successful update writes the new number back into the stored user, posts an EventBus event and
 * replaces this screen with a success page.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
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
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.ConfigSuccessFragment;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Description: 更换手机号
 */
public class UpdatePhoneFragment extends BaseFragmentBridge {
    private RectInputEditText editOldAccount;
    private RectInputEditText editAccount;
    private TextInputLayout etLayout;
    private EditText etCode;
    private TextView tvPhone;
    private TextView tvDescription1;
    private TextView tvDescription2;
    private TextView tvMinutes;
    private TextView tvCode;
    private RelativeLayout getCodeAction;
    private Button confirmPhoneAction;

    /**
     * Countdown length in seconds, used both as the number of timer ticks and as the base for the
     * displayed remaining count.
     */
    private final long timeCount = 60L;
    /**
     * Holds the last number the server rejected with code "1001"; it stays empty until then, so
     * the local check in getVerificationCode cannot fire before a first rejection.
     */
    private String lastPhone = "";
    private User user;

    /**
     * Subscription of the running countdown, kept so onDestroyView can stop it.
     */
    private Disposable mDisposable;

    public static UpdatePhoneFragment newInstance() {
        return new UpdatePhoneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initView(View rootView) {
        // findViewById
        tvPhone = rootView.findViewById(R.id.tv_phone);
        tvDescription1 = rootView.findViewById(R.id.tv_description1);
        tvDescription2 = rootView.findViewById(R.id.tv_description2);
        editOldAccount = rootView.findViewById(R.id.edit_oldAccount);
        editAccount = rootView.findViewById(R.id.edit_account);
        etLayout = rootView.findViewById(R.id.et_layout);
        etCode = rootView.findViewById(R.id.et_code);
        getCodeAction = rootView.findViewById(R.id.getCodeAction);
        tvCode = rootView.findViewById(R.id.tv_code);
        tvMinutes = rootView.findViewById(R.id.tv_minutes);
        confirmPhoneAction = rootView.findViewById(R.id.confirmPhoneAction);
        initData();

    }

    private void initData() {

        editAccount.setTextChangedListener(new RectInputEditText.OnTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button tracks only whether the new-number field has text; the format
                // and code checks happen on tap in doUpdatePhone.
                if (!TextUtils.isEmpty(s)) {
                    confirmPhoneAction.setEnabled(true);
                } else {
                    confirmPhoneAction.setEnabled(false);
                }
            }
        });

        // Caps the new-number field at 11 characters; the format itself is still checked with
        // RegexUtils before each request.
        editAccount.setMaxLength(11);
    }

    @Override
    public void setListener() {
        getCodeAction.setOnClickListener(v -> {
            // Taps that ViewClickUtils reports as too fast are dropped, so a double tap does not
            // send two requests.
            if (!ViewClickUtils.isFastClick()) {
                getVerificationCode();
            }
        });
        confirmPhoneAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                doUpdatePhone();
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        // Without a logged-in user the label keeps its layout text, and both request methods also
        // return early on a null user, so nothing is sent.
        if (user == null) {
            return;
        }
        tvPhone.setText(CommonUtils.getPhoneFormartNum(user.getMobile(), "$1 **** $2"));
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its callbacks no longer update views after the view hierarchy is
        // destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }


    /**
     * These request maps are rebuilt on every call rather than reused between requests.
     */
    WeakHashMap<String, Object> param;
    WeakHashMap<String, String> params;

    /**
     * 获取短信验证码
     */
    private void getVerificationCode() {
        if (null == user) {
            return;
        }
        String account = editAccount.getText().toString();
        if (!RegexUtils.isMobileNo(account)) {
            MyToastUtils.showShortToast("请输入新手机号");
            return;
        }
        // A code request for the number already on the account is refused locally, before any
        // network call.
        if (account.equals(user.getMobile())) {
            MyToastUtils.showShortToast("不能与当前手机号相同");
            return;
        }
        //当账号更改提示该账号绑定多个账号时，如果再次输入该账号提示绑定多账号，否则验证码发送成功;
        if (lastPhone.length() != 0 && account.equals(lastPhone)) {
            showTipDialog();
            return;
        }

        params = new WeakHashMap<>();
        params.put("mobile", account);
        params.put("userId", user.getId());
        params.put("userCode", user.getCode());
        params.put("companyId", user.getCompanyId());
        params.put("companyCode", user.getCompanyCode());

        // Disabled before the call to block repeated requests; both failure paths re-enable it,
        // and on success doSMSTimer keeps it disabled until the countdown completes.
        getCodeAction.setEnabled(false);
        Call call = ApiFactory.getApiService(UserApi.class).getVerificationPhone(user.getToken(), ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>
                (new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String data) {
                //弹窗
                showGetCodeDialog(account);
                doSMSTimer();
            }

            // Both failure overloads handle code "1001" the same way, one for string codes and one
            // for numeric codes; any other code falls back to the base callback's handling.
            @Override
            public void onFailure(String code, String msg) {
                getCodeAction.setEnabled(true);
                if ("1001".equals(code)) {
                    lastPhone = account;
                    showTipDialog();
                } else {
                    super.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                getCodeAction.setEnabled(true);
                if ("1001".equals(String.valueOf(code))) {
                    lastPhone = account;
                    showTipDialog();
                } else {
                    super.onFailure(code, msg);
                }
            }

        });

    }


    private void showTipDialog() {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "当前手机号绑定多个账号，请更换手机号后重新绑定");

    }

    /**
     * 弹出获取验证码弹窗
     *
     */
    private void showGetCodeDialog(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "验证码已发送至：" + account + "请注意查收");
    }

    /**
     * 倒计时
     */
    public void doSMSTimer() {
        tvCode.setTextColor(getResources().getColor(R.color.color_999999));
        getCodeAction.setEnabled(false);
        // intervalRange(0, 60, 0, 1s) emits 0 through 59 starting at once, one per second, so the
        // label reads "（60）" down to "（1）"; after the last tick doOnComplete restores the blue
        // "重新获取" label and re-enables the button.
        mDisposable = Flowable.intervalRange(0L, timeCount, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> tvCode.setText("（" + (timeCount - aLong) + "）"))
                .doOnComplete(() -> {
                    tvCode.setTextColor(getResources().getColor(R.color.color_0077FF));
                    getCodeAction.setEnabled(true);
                    tvCode.setText("重新获取");
                }).subscribe();
    }


    /**
     * 更改手机号
     */
    private void doUpdatePhone() {
        if (null == user) {
            return;
        }
        String account = editAccount.getText().toString();
        if (!RegexUtils.isMobileNo(account)) {
            MyToastUtils.showErrorToast("请输入正确手机号 ");
            return;
        }
        // Only the code's presence is checked here; whether it matches is left to the server.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showErrorToast("请输入验证码 ");
            return;
        }
        // Unlike the code request, this body carries no company fields, only user id, user code,
        // the new mobile and the SMS code.
        param = new WeakHashMap<>();
        param.put("userId", user.getId());
        param.put("userCode", user.getCode());
        param.put("mobile", editAccount.getText().toString());
        param.put("validateCode", etCode.getText().toString());

        Call call = ApiFactory.getApiService(UserApi.class).updateMobile(user.getToken(), ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>
                (new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String data) {
                // The saved number is read from the field when the response arrives, and the
                // updated user is stored back through LoginUserManager so later reads see the new
                // number.
                user.setMobile(editAccount.getText().toString());
                LoginUserManager.getInstance().setUser(user);
                // Posts to the default EventBus so subscribers elsewhere can react to the changed
                // user before this screen is replaced by the success page.
                EventBus.getDefault().post(new MessageEvent(0));
                replFragment(ConfigSuccessFragment.newInstance("手机号更换成功", ""));
            }
        });

    }


}
