/*
 * Lets a user reset the login password with an SMS code. init shows the logged-in user's masked
 * mobile in the description. The get-code button requests a code for the typed mobile and, on
 * success, starts a 60-second countdown that keeps the button disabled. The next button checks the
 * code and new password before posting them. Text watchers on the password and code fields keep
 * the next button enabled only while both are non-empty, and mDisposable holds the countdown
 * subscription so onDestroy can stop it.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * 忘记密码
 */
public class ResetPasswordActivity extends SxzCoreThemeActivity {

    private ImageView divider;
    private TextView tvDescription1;
    private RectInputEditText editAccount;
    private RectInputEditText editUserPwd;
    private TextView getValidateAction;
    private Button nextAction;
    private TextInputLayout etLayout;
    private EditText etCode;
    /**
     * Request body fields for the reset call, rebuilt from scratch on each submit in
     * doResetPassWord.
     */
    WeakHashMap<String, Object> params;
    /**
     * Countdown length in seconds; intervalRange emits exactly this many ticks, one per second.
     */
    private final long timeCount = 60L;
    private Disposable mDisposable;
    /**
     * Logged-in user read in init; null when nobody is logged in, and doResetPassWord then falls
     * back to the typed account.
     */
    User user;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_password_validate;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        user = LoginUserManager.getInstance().getUser();
        // With no logged-in user there is no bound mobile to show, so the description keeps its
        // layout text.
        if(user==null){
            return ;
        }

        // Formats the bound mobile through a replacement pattern that keeps two captured groups
        // around a run of asterisks.
        String phone = CommonUtils.getPhoneFormartNum(user.getMobile(),"$1 **** $2");
        SpannableStringBuilder mSpan = new SpannableStringBuilder("为了保障你的密码安全，验证码将会发送到你绑定手机"+phone+"\n重置密码后，下次登录使用手机号+新密码登录，" +
                "或者网点编号+用户名+新密码登录。");
        String str = "为了保障你的密码安全，验证码将会发送到你绑定手机"+phone;
        // Start index 24 is the length of the fixed prefix, so both spans cover exactly the
        // formatted phone up to str.length(); for a 13-character masked number such as "138 ****
        // 1234" the spans run from 24 to 37.
        mSpan.setSpan(new AbsoluteSizeSpan(18, true), 24, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0077FF")),  24, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescription1.setText(mSpan);
    }

    @Override
    public void setListener() {
        // isFastClick drops rapid repeat taps, so one burst of taps sends one code request.
        getValidateAction.setOnClickListener(view -> {
            if(!ViewClickUtils.isFastClick()){
                getVerificationCode();
            }
        });
        nextAction.setOnClickListener(view -> {
            if(!ViewClickUtils.isFastClick()){
                doResetPassWord();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch this activity's views after it is
        // destroyed.
        if(mDisposable!=null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initView() {
        divider = (ImageView) findViewById(R.id.divider);
        tvDescription1 = (TextView) findViewById(R.id.tv_description1);
        editAccount = (RectInputEditText) findViewById(R.id.edit_account);
        etLayout = (TextInputLayout) findViewById(R.id.et_layout);
        etCode = (EditText) findViewById(R.id.et_code);
        editUserPwd = (RectInputEditText) findViewById(R.id.edit_userPwd);
        getValidateAction = (TextView) findViewById(R.id.getValidateAction);
        nextAction = (Button) findViewById(R.id.nextAction);
        // The 20-character limit set here is replaced by the 10-character limit applied further
        // down.
        editUserPwd.setMaxLength(20);
        editAccount.setMaxLength(11);


        // etCode is a plain EditText, so its 8-character cap uses the standard LengthFilter rather
        // than setMaxLength.
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        editUserPwd.setOnSeePWListener(new RectInputEditText.OnSeePWListener() {
            @Override
            public void seePwClick(boolean isSee) {
                if (isSee) {
                    editUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editUserPwd.setInputType(0x11);
                }
            }
        });
        editUserPwd.setTextChangedListener(new RectInputEditText.OnTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the next button on every password edit.
                checkInput();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the next button on every code edit.
                checkInput();
            }
        });

        // The password field starts as hidden numeric input capped at 10 characters; the toggle
        // below switches between visible digits and this hidden variant.
        editUserPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        editUserPwd.setMaxLength(10);
        editUserPwd.setOnSeePWListener(isSee -> {
            if (isSee) {
                editUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editUserPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            }
        });

    }

    /**
     * Only the password and code fields decide the button state; the account field is not checked
     * here.
     */
    private void checkInput(){
        if (TextUtils.isEmpty(editUserPwd.getText().toString()) || TextUtils.isEmpty(etCode.getText().toString())) {
            nextAction.setEnabled(false);
        }else{
            nextAction.setEnabled(true);
        }
    }

    private void getVerificationCode() {
        // An empty mobile shows a toast and leaves the button enabled, so no request is sent.
        String mobile = editAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            MyToastUtils.showShortToast("请输入手机号");
            return;
        }
        // Disabled before the request so a second tap cannot start another one; only the failure
        // callbacks below re-enable it.
        getValidateAction.setEnabled(false);

        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call call = userApi.getRestVerificationCode(mobile);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {

            @Override
            public void success(String result) {
                // On success the button stays disabled and the countdown takes over.
                doSMSTimer();
            }

            @Override
            public void onFailure(int errorCode, String errorMes) {
                super.onFailure(errorCode, errorMes);
                getValidateAction.setEnabled(true);
            }

            @Override
            public void onFailure(String errorCode, String errorMes) {
                super.onFailure(errorCode, errorMes);
                getValidateAction.setEnabled(true);
            }
        });

    }

    /**
     * 60秒倒计时
     */
    public void doSMSTimer() {
        // The button is greyed and disabled for the whole countdown.
        getValidateAction.setTextColor(getResources().getColor(R.color.color_999999));
        getValidateAction.setEnabled(false);
        // Emits 0 to 59, starting immediately and then once per second.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // Label shows timeCount minus the tick, so the values are 60, 59, … 1.
                    getValidateAction.setText("（" + (timeCount - aLong) + "）");
                })
                .doOnComplete(() -> {
                    // After the last tick the button colour, enabled state and original label are
                    // restored.
                    getValidateAction.setTextColor(getResources().getColor(R.color.color_0077FF));
                    getValidateAction.setEnabled(true);
                    getValidateAction.setText("获取验证码");
                })
                .subscribe();
    }

    private void doResetPassWord() {
        // The reset is sent for the logged-in user's mobile. Without a logged-in user, the number
        // typed into editAccount is used.
        String account = user != null ? user.getMobile() : editAccount.getText().toString().trim();

        // Checks run in order: code present, password length, then digit runs; the first failure
        // shows a toast and stops.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showErrorToast("请输入验证码");
            return;
        }
        if (editUserPwd.getText().toString().length() < 6) {
            MyToastUtils.showErrorToast("请输入6-10位密码！");
            return;
        }
        // Rejects any password found inside either digit run. Because length is already at least
        // 6, "345678", "876543" and "567890" are rejected, while "123457" passes because it is not
        // a contiguous piece of either run.
        if("01234567890".contains(editUserPwd.getText().toString())||"09876543210".contains(editUserPwd.getText().toString())){
            MyToastUtils.showErrorToast("密码不能出现6位及以上的连续字符");
            return;
        }

        params = new WeakHashMap<>();
        params.put("mobile", account);
        params.put("password", editUserPwd.getText().toString());
        params.put("validateCode", etCode.getText().toString());

        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call call = userApi.resetPassword(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("登录密码重置成功");
                finish();
            }
        });
    }
}
