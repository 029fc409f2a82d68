/*
 * Lets a user enter a phone number, request an SMS code for it, and bind the number once the code
 * is entered. getVerificationCode checks the number with blanks removed and sends it, with the
 * user's ids, through ComRemoteRequest. A "000" response starts a 60-second countdown on the code
 * button. A "1001" response remembers the number in lastPhone and shows a duplicate-binding
 * dialog, and asking again for that number shows the dialog without a request. doBindPhone checks
 * the number and code and calls updateMobile; on success it updates the stored and in-memory user,
 * re-registers the push alias, posts the success event and swaps in SuccessFragment. mDisposable
 * holds the countdown and is disposed in onDestroyView.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.engine.UserDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.manager.AccountManager;
import cn.jaldavo.sxz.core.service.request.ComRemoteRequest;
import cn.jaldavo.sxz.core.service.request.UserRemoteRequest;
import cn.jaldavo.sxz.core.view.dialog.AlertTipDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class BindingPhoneFragment extends BaseFragment implements View.OnClickListener {
    Button confirmPhoneAction;
    EditText editAccount;
    EditText etCode;
    TextView tvCode;
    TextView tvMinutes;
    RelativeLayout getCodeAction;
    private User user;
    private Disposable mDisposable;
    /**
     * This is the countdown length in seconds and the number of ticks doSMSTimer emits.
     */
    private final long timeCount = 60;
    WeakHashMap<String, String> params;
    /**
     * Because it starts empty, the repeat-number check in getVerificationCode stays off until a
     * "1001" response sets it.
     */
    private String lastPhone="";
    /**
     * The dialog is built on first use and reused afterwards.
     */
    private AlertTipDialog tipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_binding_phone;
    }

    private void initViews(View view) {
        editAccount = view.findViewById(R.id.edit_account);
        etCode = view.findViewById(R.id.et_code);
        tvCode = view.findViewById(R.id.tv_code);
        tvMinutes = view.findViewById(R.id.tv_minutes);
        getCodeAction = view.findViewById(R.id.getCodeAction);
        confirmPhoneAction = view.findViewById(R.id.confirmPhoneAction);
        getCodeAction.setOnClickListener(this);
        confirmPhoneAction.setOnClickListener(this);
    }

    public static BindingPhoneFragment newInstance(User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        BindingPhoneFragment fragment = new BindingPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initViews(rootView);
        user = getArguments().getParcelable("user");
        // Confirm is enabled whenever the field is not empty; full number validation waits until
        // the tap.
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    confirmPhoneAction.setEnabled(true);
                } else {
                    confirmPhoneAction.setEnabled(false);
                }
            }
        });
        editAccount.setMaxEms(11);
    }

    /**
     * Strips all whitespace, so "138 1234 5678" becomes "13812345678"; null gives "". Because
     * "\\s*" can match the empty string, find() succeeds on any non-null input and replaceAll
     * always runs.
     */
    private String replacaBlank(String srcText) {
        String dest = "";
        if (srcText != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(srcText);
            if (matcher.find()) {
                dest = matcher.replaceAll("");
            }
        }
        return dest;
    }

    /**
     * 根据输入框内容，实时插入空格，改变内容，动态设置输入框
     *
     * @param s     输入框内容
     * @param start 光标变化前开始位置
     * @param add   -1 补格 0 中间添加 1 结尾添加
     */
    private void changeText(CharSequence s, int start, int add) {
        try {
            if (s == null || s.length() == 0) {
                return;
            }
            StringBuilder result = new StringBuilder();
            //删除多余空格，返回正常输入内容
            for (int i = 0; i < s.length(); i++) {
                if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                    result.append(s.charAt(i));
                    /**
                     * 在第3、7位数字后，插入空格
                     */
                    if (result.length() == 4 || result.length() == 9) {
                        if (result.charAt(result.length() - 1) != ' ') {
                            result.insert(result.length() - 1, ' ');
                        }
                    }
                }
            }
            if (!result.toString().equals(s.toString())) {
                int index = start + 1;
                //当前在空格后，前移
                if (result.charAt(start) == ' ') {
                    if (add == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (add == 1) {
                        index--;
                    }
                }
                editAccount.setText(result.toString());
                editAccount.setSelection(index);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.getCodeAction) {
            // Rapid repeat taps are ignored so duplicate SMS requests are not sent.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            getVerificationCode();
        } else if (id == R.id.confirmPhoneAction) {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doBindPhone();
        }

    }

    @Override
    public void onDestroyView() {
        // Disposing stops the countdown so its callbacks no longer update views after this view is
        // destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * 获取短信验证码
     */
    private void getVerificationCode() {
        String mobile = replacaBlank(editAccount.getText().toString());
        if (!RegexUtils.isMobileNo(mobile)) {
            MyToastUtils.showShortToast("请输入正确手机号");
            return;
        }
        // A number that already got "1001" shows the dialog again without a new request; a
        // different number goes through.
        if (lastPhone.length()!=0 && mobile.equals(lastPhone)){
            showTipDialog();
            return;
        }
        params = new WeakHashMap<>();
        params.put("mobile", mobile);
        params.put("userId", user.getId());
        params.put("userCode", user.getCode());
        params.put("companyId", user.getCompanyId());
        params.put("companyCode", user.getCompanyCode());
        //发送短信验证码
        getCodeAction.setEnabled(false);
        // The code button was disabled just before this call; each failure branch below re-enables
        // it, while "000" keeps it disabled through doSMSTimer.
        ComRemoteRequest.getVerificationPhone(user.getToken(), params,
            new BaseResultCallBack<HttpResult<String>>() {
                @Override
                public void onSuccess(HttpResult<String> result) {
                    if (TextUtils.equals("000", result.respCode)) {
                        doSMSTimer();
                    }else if ("1001".equals(result.respCode)){
                        getCodeAction.setEnabled(true);
                        // This is the only place lastPhone changes; the effectively final mobile
                        // is captured by this callback.
                        lastPhone = mobile;
                        showTipDialog();
                    } else {
                        getCodeAction.setEnabled(true);
                        MyToastUtils.showErrorToast(result.resMessage);
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    MyToastUtils.showErrorToast(msg);
                    getCodeAction.setEnabled(true);
                }
            });

    }

    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new AlertTipDialog.Builder(getContext())
                .setTitle("手机号绑定重复")
                .setMessage( "当前手机号绑定多个账号，\n请更换手机号后重新绑定")
                .setAlertType("single_confirm")
                .setPositiveText("确定", new AlertTipDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {

                    }
                })
                .create();
        }

        tipDialog.show();
    }


    public void doSMSTimer() {
        tvCode.setTextColor(getResources().getColor(R.color.color_999999));
        getCodeAction.setEnabled(false);
        // intervalRange(0, 60, 0, 1 s) emits 0 through 59, the first at once and then one per
        // second, so the label runs from "（60）" (aLong 0) down to "（1）" (aLong 59). Completion
        // then restores the colour, re-enables the button and shows "重新获取". observeOn moves the
        // ticks, which RxJava's interval emits on its computation scheduler, to the main thread
        // before views are touched.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(aLong -> tvCode.setText("（" + (timeCount - aLong) + "）"))
            .doOnComplete(() -> {
                tvCode.setTextColor(getResources().getColor(R.color.color_0077FF));
                getCodeAction.setEnabled(true);
                tvCode.setText("重新获取");
            }).subscribe();
    }

    private void doBindPhone() {
        String inputText = replacaBlank(editAccount.getText().toString());
        if (!RegexUtils.isMobileNo(inputText)) {
            MyToastUtils.showShortToast("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showShortToast("请输入验证码");
            return;
        }
        // This is the same cleaned number that was validated as inputText just above.
        String mobile = replacaBlank(editAccount.getText().toString());
        Map<String, Object> params = new HashMap<>();
        // The application context is captured before the request so the alias call in the callback
        // does not need the activity.
        final android.content.Context appContext = getActivity().getApplicationContext();
        params.put("userId", user.getId());
        params.put("userCode", user.getCode());
        params.put("mobile", mobile);
        params.put("validateCode", etCode.getText().toString());
        UserRemoteRequest.updateMobile(user.getToken(), params,
            new StoResultCallBack<String>() {
                @Override
                public void success(String stringHttpResult) {
                    user.setMobileValiated("2");
                    user.setMobile(mobile);
                    DbEngineUtils.getCommonDbEngine(UserDbEngine.class).updateLoginUser(user);
                    DbEngineUtils.getCommonDbEngine(UserDbEngine.class).deleteAll();
                    LoginUserManager.getInstance().setUser(user);
                    Log.i("tag", "别名：" + user.getId());
                    JPushInterface.setAlias(appContext, 1,
                        user.getCode());
                    AccountManager.getInstance().checkCurrent();
                    // handled by BindingPhoneActivity.eventMain
                    MessageEvent event = new MessageEvent(1118481);
                    // The event goes out before the fragment swap, so the title bar changes to its
                    // success state in BindingPhoneActivity.eventMain.
                    EventBus.getDefault().post(event);
                    try {
                        // The null check covers a fragment that is no longer attached when the
                        // response arrives; the cast needs BindingPhoneActivity, and any exception
                        // is only printed.
                        if (getActivity() != null) {
                            ((BindingPhoneActivity) getActivity()).replFragment(
                                SuccessFragment.newInstance("绑定手机号成功", "你已绑定" + user.getMobile() + "手机号"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
    }
}
