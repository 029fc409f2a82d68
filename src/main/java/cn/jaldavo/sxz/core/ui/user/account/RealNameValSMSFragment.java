/*
 * Runs the phone-and-SMS step of real-name verification, then submits the IDCardRequest passed in
 * through newInstance. The user enters a phone number of at most 11 characters, requests a code
 * (which starts a 60-second countdown on success), then confirms. Confirming validates the phone
 * and code locally, checks the code with the server, and only on success calls doRealAuth.
 * doRealAuth stamps the phone onto the request, submits it, updates the cached login user, and
 * replaces this fragment with a success screen. The countdown subscription is held in mDisposable
 * so onDestroy can cancel it.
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
import cn.jaldavo.sxz.core.bean.IDCardRequest;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.ConfigSuccessFragment;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * 验证手机号
 */
public class RealNameValSMSFragment extends BaseFragmentBridge {
    /**
     * The request is stored under "requestBody", the same key handleArguments reads back.
     */
    public static RealNameValSMSFragment newInstance(IDCardRequest idCardRequest) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("requestBody", idCardRequest);
        RealNameValSMSFragment fragment = new RealNameValSMSFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Button confirmPhoneAction;
    private RectInputEditText editAccount;
    private RelativeLayout getCodeAction;
    private TextView tvDescription2;
    private TextInputLayout etLayout;
    private EditText etCode;
    private TextView tvCode;
    private TextView tvMinutes;
    private User user;

    private Disposable mDisposable;
    /**
     * Countdown length in seconds, used both as the number of ticks and to compute the displayed
     * remaining time.
     */
    private final long timeCount = 60L;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_realname_sms_validate_phone;
    }

    private IDCardRequest idCardRequest;
    @Override
    protected void handleArguments(Bundle bundle) {
        idCardRequest = bundle.getParcelable("requestBody");
    }

    @Override
    public void initView(View rootView) {


        tvDescription2 = (TextView) rootView.findViewById(R.id.tv_description2);
        editAccount = (RectInputEditText) rootView.findViewById(R.id.edit_account);
        etLayout = (TextInputLayout) rootView.findViewById(R.id.et_layout);
        etCode = (EditText) rootView.findViewById(R.id.et_code);
        getCodeAction = (RelativeLayout) rootView.findViewById(R.id.getCodeAction);
        tvCode = (TextView) rootView.findViewById(R.id.tv_code);
        tvMinutes = (TextView) rootView.findViewById(R.id.tv_minutes);
        confirmPhoneAction = (Button) rootView.findViewById(R.id.confirmPhoneAction);

        editAccount.setTextChangedListener(new RectInputEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness enables the confirm button; format checks happen in doNextStep
                // when it is clicked.
                if (!TextUtils.isEmpty(s)) {
                    confirmPhoneAction.setEnabled(true);
                } else {
                    confirmPhoneAction.setEnabled(false);
                }
            }
        });
        // Caps input at 11 characters, the length accepted by the mobile-number check used before
        // each request.
        editAccount.setMaxLength(11);
    }

    @Override
    public void setListener() {
        getCodeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeated taps so one burst sends at most one code
                // request.
                if (!ViewClickUtils.isFastClick()) {
                    getVerificationCode();
                }
            }
        });


        confirmPhoneAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickUtils.isFastClick()) {
                    doNextStep();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A null or empty message is shown as an empty dialog body rather than being skipped.
     */
    private void showErrorDialog(String errorMsg) {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {

        // The same regex check is repeated in doNextStep, so both buttons reject malformed numbers
        // before any network call.
        if (!RegexUtils.isMobileNo(editAccount.getText().toString())) {
            MyToastUtils.showWarnToast("请输入正确手机号");
            return;
        }

        // Disabled while the request is in flight to block duplicate sends; both failure overloads
        // re-enable it, and success leaves it disabled for the countdown.
        getCodeAction.setEnabled(false);
        Call call = ApiFactory.getApiService(UserApi.class).getRealAuthSmsCode(editAccount.getText().toString());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                doSMSTimer();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                getCodeAction.setEnabled(true);
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                getCodeAction.setEnabled(true);
            }
        });


    }

    /**
     * 开始倒计时
     */
    public void doSMSTimer() {
        tvCode.setTextColor(getResources().getColor(R.color.color_999999));
        getCodeAction.setEnabled(false);
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first immediately and then
        // one per second, so the label runs from （60） down to （1）; completion follows the final
        // value and restores the blue colour, the button and the retry text.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    tvCode.setText("（" + (timeCount - count) + "）");
                })
                .doOnComplete(() -> {
                    tvCode.setTextColor(getResources().getColor(R.color.color_0077FF));
                    getCodeAction.setEnabled(true);
                    tvCode.setText("重新获取");
                })
                .subscribe();
    }


    private void doNextStep() {
        if (!RegexUtils.isMobileNo(editAccount.getText().toString())) {
            MyToastUtils.showWarnToast("请输入正确手机号");
            return;
        }

        // Only presence of a code is checked here; whether it is correct is decided by the
        // validateCode call.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showWarnToast("请输入验证码");
            return;
        }

        Call call = ApiFactory.getApiService(UserApi.class).validateCode(editAccount.getText().toString(), etCode.getText().toString());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                doRealAuth();
            }

            @Override
            public void onFailure(String code, String msg) {
                showErrorDialog(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                showErrorDialog(msg);
            }
        });
    }

    private void doRealAuth(){
        // Without arguments there is nothing to submit, so a successful SMS check then produces no
        // further action.
        if (idCardRequest == null) return;

        // The phone number that passed SMS validation is written into the shared request object
        // before it is serialised.
        idCardRequest.setMobile(editAccount.getText().toString());

        Call call = ApiFactory.getApiService(UserApi.class).realAuth(ReqBodyWrapper.getReqBody(idCardRequest));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String result) {
                // If no user is logged in, the server-side result is not mirrored locally and the
                // success screen is not shown.
                User user = LoginUserManager.getInstance().getUser();
                if (null == user) return;

                user.setIdcard(idCardRequest.getIdNo());
                user.setRealName(idCardRequest.getName());
                // The status is stored as the string "1" alongside the submitted ID number and
                // name.
                user.setRealNameStatus("1");

                // Writes the modified user back through the manager so later readers see the new
                // real-name fields.
                LoginUserManager.getInstance().setUser(user);

                replFragment(ConfigSuccessFragment.newInstance("实名认证成功", ""));
            }
        });
    }
}
