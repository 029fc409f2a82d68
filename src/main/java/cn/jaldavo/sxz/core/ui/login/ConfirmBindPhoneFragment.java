/*
 * Lets a user confirm the mobile number on the User passed in the fragment arguments, using an SMS
 * code. Requesting a code disables the request button and starts a 60-second countdown on the main
 * thread, and the button is enabled again when the countdown ends or the request fails. Submitting
 * the code calls the bind request. On success the user is marked validated, saved, set as the
 * logged-in user and used for the push alias, an event is posted, and the host activity swaps in a
 * success screen. The fragment must be made through newInstance and hosted by
 * BindingPhoneActivity.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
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
import cn.jaldavo.sxz.core.utils.PhoneUtils;
import cn.jaldavo.sxz.core.view.dialog.AlertTipDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认绑定手机
 */
public class ConfirmBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    TextView tvPhone;
    EditText etCode;
    TextView tvMinutes;
    TextView tvCode;
    RelativeLayout getCodeAction;


    /**
     * Read from the arguments in initView and used by both the code request and the bind request,
     * so neither may run before initView.
     */
    private User user;
    /**
     * Holds the countdown subscription so onDestroyView can stop it before the views it writes to
     * are gone.
     */
    private Disposable mDisposable;
    WeakHashMap<String, Object> param;
    /**
     * Countdown length in seconds and the number of values the timer emits.
     */
    private final long timeCount = 60;

    private AlertTipDialog tipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_confirm_bind_phone;
    }

    private void initViews(View view) {
        tvPhone = view.findViewById(R.id.tv_phone);
        etCode = view.findViewById(R.id.et_code);
        tvMinutes = view.findViewById(R.id.tv_minutes);
        tvCode = view.findViewById(R.id.tv_code);

        getCodeAction = view.findViewById(R.id.getCodeAction);
        getCodeAction.setOnClickListener(this);
        view.findViewById(R.id.confirmPhoneAction).setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initViews(view);
        // The "user" argument is only put there by newInstance, so creating the fragment any other
        // way leaves user unset.
        user = getArguments().getParcelable("user");

        String phone = PhoneUtils.getPhoneFormartNum(user.getMobile(), "$1 **** $2");
        SpannableStringBuilder builder = new SpannableStringBuilder("已给绑定的手机" + phone + "发送验证码，请输入短信验证码完成身份验证。");
        // Index 7 is the length of the seven-character prefix, and the end index is the prefix
        // plus the masked number, so only the number is styled. For example, a 13-character masked
        // number gives the span [7, 20). The true flag makes 18 a dip size.
        builder.setSpan(new AbsoluteSizeSpan(18, true), 7, ("已给绑定的手机" + phone).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0077FF")), 7, ("已给绑定的手机" + phone).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhone.setText(builder);
    }

    public static ConfirmBindPhoneFragment newInstance(User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        ConfirmBindPhoneFragment fragment = new ConfirmBindPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // isFastClick drops rapid repeat taps so a double tap does not send two requests.
        if (id == R.id.getCodeAction) {
            if (!ViewClickUtils.isFastClick()) {
                getVerificationCode();

            }
        } else if (id == R.id.confirmPhoneAction) {
            if (!ViewClickUtils.isFastClick()) {
                doConfirmPhone();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void getVerificationCode() {
        // Disabled before the request so another code cannot be requested while one is in flight.
        // Only onFailure or the end of the countdown enables it again.
        getCodeAction.setEnabled(false);
        // The callback is given a loading dialog to show while the request runs.
        ComRemoteRequest.getVerificationCode("ConfirmBindPhoneFragment", user.getMobile(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String obj) {
                doSMSTimer();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                getCodeAction.setEnabled(true);
            }
        });

    }

    public void doSMSTimer() {
        tvCode.setTextColor(getResources().getColor(R.color.color_999999));
        getCodeAction.setEnabled(false);
        // intervalRange(0, 60, 0, 1s) emits 0 to 59, the first one at once and then one per
        // second. The label therefore counts 60, 59 … 1, and completion follows the 60th value.
        // observeOn moves the view updates onto the main thread, because interval emits on a
        // background scheduler.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    tvCode.setText("（" + (timeCount - count) + "）");
                }).doOnComplete(() -> {
                    // On completion the request button is enabled again with its original colour,
                    // and the label offers a new request.
                    tvCode.setTextColor(getResources().getColor(R.color.color_0077FF));
                    getCodeAction.setEnabled(true);
                    tvCode.setText("重新获取");
                }).subscribe();
    }

    /**
     * 确认绑定手机
     */
    private void doConfirmPhone() {
        // An empty code is rejected locally, and no request is sent.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showShortToast("请输入验证码");
            return;
        }
        // A new map is built for each attempt so it carries the code currently typed.
        param = new WeakHashMap<>();
        param.put("userId", user.getId());
        param.put("userCode", user.getCode());
        param.put("mobile", user.getMobile());
        param.put("validateCode", etCode.getText().toString());
        UserRemoteRequest.bindMobile(user.getToken(), param, new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String result) {
                // The validated flag is set before the user is saved and published, so the stored
                // copy and the in-memory copy both carry it.
                user.setMobileValiated("2");
                DbEngineUtils.getCommonDbEngine(UserDbEngine.class).updateLoginUser(user);
                DbEngineUtils.getCommonDbEngine(UserDbEngine.class).deleteAll();
                LoginUserManager.getInstance().setUser(user);
                Log.i("tag", "别名：" + user.getId());
                // The push alias is set to the user's code with sequence 1.
                JPushInterface.setAlias(getActivity().getApplicationContext(), 1, user.getCode());
                AccountManager.getInstance().checkCurrent();
                // Posted so subscribers elsewhere can react to the completed binding. The next
                // line assumes the host is BindingPhoneActivity and shows the success screen.
                MessageEvent event = new MessageEvent<>(1118481);
                EventBus.getDefault().post(event);
                ((BindingPhoneActivity) getActivity()).replFragment(SuccessFragment.newInstance("绑定手机号成功", "你已绑定" + user.getMobile() + "手机号"));
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // mDisposable is still null if no code was ever requested successfully.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }
}
