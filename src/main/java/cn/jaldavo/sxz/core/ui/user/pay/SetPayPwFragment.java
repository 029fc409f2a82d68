/*
 * Runs a two-step numeric payment password entry for setting, resetting or updating, with the step
 * carried in the fragment arguments. A screen without lastPw takes the first entry and rejects
 * ascending, descending or repeated digits. It then shows a new instance that holds that entry as
 * lastPw, and that instance sends the password only when the second entry matches. In the update
 * branch outside the personal wallet, the entry is first checked through validatePayPW, and its
 * success opens a fresh entry screen. setPayPW picks the personal or employee endpoint, posts a
 * MessageEvent and replaces the view with a success page for the start type.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import cn.jaldavo.android.base.http.HttpResult;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.ConfigSuccessFragment;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DESUtil;
import cn.jaldavo.sxz.core.view.PayPasswordInput;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;

import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SetPayPwFragment extends BaseFragmentBridge {

    public static final String SET_PAY_PW = "set_pay_pw";
    public static final String RESET_PAY_PW = "reset_pay_pw";
    /**
     * Argument key, not a start type: it holds the personal-wallet flag.
     */
    public static final String PERSON_WALLET_ENTER="person_wallet_enter";
    public static final String UPDATE_PAY_PW = "update_pay_pw";
    String title;
    /**
     * Password from the first step; null or empty marks this instance as a first step, and it is
     * null when the two-argument newInstance was used.
     */
    String lastPw = "";
    /**
     * Holds the last finished entry; it is still "" when passed to setComparePassword during init.
     */
    String aginPw = "";
    /**
     * Falls back to SET_PAY_PW in handleArguments when no "type" argument is present.
     */
    String startType = SET_PAY_PW;
    TextView tvTip;
    TextView tvDescription;
    WeakHashMap<String, Object> params;
    PayPasswordInput payInput;
    InputKeyBoard keyBoardView;
    User user;
    /**
     * Guards auto-submit so one finished entry submits once; it is re-armed by onDifference or by
     * a rejection toast.
     */
    boolean againSet = true;
    boolean personWalletEnter = false;

    /**
     * Passes no lastPw or type, so handleArguments leaves lastPw null and startType SET_PAY_PW.
     */
    public static SetPayPwFragment newInstance(String title,Boolean isFromPersonWallet) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean(PERSON_WALLET_ENTER,isFromPersonWallet);
        SetPayPwFragment fragment = new SetPayPwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for the confirm step and after validation; it carries the start type forward so the
     * final request and the success page match.
     */
    public static SetPayPwFragment newInstance(String title, String lastPw, String type, boolean isFromPersonWallet) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("lastPw", lastPw);
        args.putString("type", type);
        args.putBoolean(PERSON_WALLET_ENTER,isFromPersonWallet);
        SetPayPwFragment fragment = new SetPayPwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_pay_pw;
    }


    @Override
    public void handleArguments(Bundle bundle) {
        title = bundle.getString("title");
        lastPw = bundle.getString("lastPw");
        startType = bundle.getString("type", SET_PAY_PW);
        personWalletEnter = bundle.getBoolean(PERSON_WALLET_ENTER,false);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        payInput = (PayPasswordInput) view.findViewById(R.id.payInput);
        tvDescription =view.findViewById(R.id.tv_description);
        keyBoardView = (InputKeyBoard) view.findViewById(R.id.keyboard_view);
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // A title containing the character 1 is shown as an account prompt with the name enlarged
        // and coloured. The prefix "请为账号 " is five characters long, so both spans run from index 5
        // to the end of the name; for example, an 11-character name gives spans over 5..16.
        if (title != null && title.contains("1")) {
            String userName = title;
            String msg = "请为账号 " + userName + "，\n设置 6位数字支付密码";
            SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
            ssb.setSpan(new AbsoluteSizeSpan(18, true), 5, ("请为账号 " + userName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0077FF")), 5, ("请为账号 " + userName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ssb);
        } else {
            tvTip.setText(title);
        }
        user = LoginUserManager.getInstance().getUser();
        // The keyboard confirm key also submits, with fast repeated taps dropped.
        KeyBoardHelper keyBoardHelper = new KeyBoardHelper(keyBoardView, payInput);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String text) {
                if (!ViewClickUtils.isFastClick())
                    doSetPayPW();

            }
        });
        // The auto-submit listener is registered only on first-step screens of these flows; a
        // confirm step relies on the keyboard confirm key.
        if (SET_PAY_PW.equals(startType) || RESET_PAY_PW.equals(startType) || title.contains("1")) {
            if (TextUtils.isEmpty(lastPw)) {
                payInput.setComparePassword(aginPw, new PayPasswordInput.onPasswordListener() {
                    @Override
                    public void onDifference(String oldPas, String newPas) {
                       // Runs after a submit cleared againSet: it clears the compare value and
                       // re-arms, and a full six-digit entry is submitted straight away.
                       if (!againSet){
                           payInput.setComparePassword("");
                           againSet = true;
                           if (newPas.length()==6)
                               inputFinished(newPas);
                       }
                }
                    @Override
                    public void onEqual(String oldPas) {
                    }
                    @Override
                    public void inputFinished(String inputPwd) {
                        // Submits once per finished entry; the flag stays false until onDifference
                        // or a rejection resets it.
                        if (againSet){
                            againSet = false;
                            aginPw = inputPwd;
                            doSetPayPW();
                        }
                }});
            }
        }
    }


    private void doSetPayPW() {
        String pwd = payInput.getPasswordString();
        // Empty or shorter input only shows the prompt toast.
        if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6){
            // A null lastPw also passes !"".equals(lastPw), so an instance created without lastPw
            // follows the new-password path whatever its type. The UPDATE branch below is reached
            // only with lastPw exactly "", a type other than SET or RESET, and a title without 1.
            if (SET_PAY_PW.equals(startType) || RESET_PAY_PW.equals(startType) || title.contains("1") || !"".equals(lastPw)) {
                if (TextUtils.isEmpty(lastPw)) {
                    // Any run of consecutive digits found in either string is rejected, for
                    // example 345678 or 876543; the input is then cleared and auto-submit is
                    // re-armed.
                    if ("01234567890".contains(pwd) || "09876543210".contains(pwd)){
                        MyToastUtils.showErrorToast("不能是连续的数字");
                        payInput.setText("");
                        againSet=true;
                        return;
                    }
                    // The whole input must match to be rejected: any leading digits followed by
                    // one character repeated six times. For example, 111111 matches, but 121111
                    // does not.
                    if (!pwd.matches("(\\d)*(\\w)\\2{5}")) {
                        // Opens the confirm step with this entry as lastPw and with the same start
                        // type and wallet flag.
                        showFragment(SetPayPwFragment.newInstance("再次输入支付密码", pwd, startType,personWalletEnter));
                    } else {
                        MyToastUtils.showErrorToast("不能是重复的数字。");
                        payInput.setText("");
                        againSet=true;
                    }
                } else {
                    // On the confirm step the password is sent only when both entries are equal;
                    // otherwise the input is cleared and the user retries on this screen.
                    if (pwd.equals(lastPw)) {
                        params = new WeakHashMap<>();
                        params.put("userType", "EMPLOYEE");
                        params.put("userId", user.getId());
                        // Only the personal-wallet request encrypts the password with DESUtil; the
                        // employee request carries the digits as typed.
                        if (personWalletEnter) {
                            params.put("password", DESUtil.encrypt(pwd, "DES_KEY_PLACEHOLDER"));
                        } else {
                            params.put("password", pwd);
                        }
                        setPayPW(params);
                    } else {
                        MyToastUtils.showErrorToast("两次输入密码不一致，请重新输入");
                         payInput.setText("");
                    }
                }
            } else if (UPDATE_PAY_PW.equals(startType)) {
                params = new WeakHashMap<>();
                params.put("userType", "EMPLOYEE");
                params.put("userId", user.getId());
                params.put("password", pwd);
                if (personWalletEnter)
                    params.put("password", DESUtil.encrypt(pwd, "DES_KEY_PLACEHOLDER"));
                else  params.put("password", pwd);
                // Personal-wallet updates go straight to setPayPW; the employee path checks the
                // entered password through validatePayPW first.
                if (personWalletEnter){
                    setPayPW(params);
                }else
                    validatePayPW(params);
            }
        } else {
            MyToastUtils.showErrorToast("请输入6位支付密码");
        }
    }


    public void setPayPW(Map<String, Object> maps) {
        Call<HttpResult<String>> setPayPWCall;
        if (personWalletEnter){
            setPayPWCall = ApiFactory.getApiService(PayApi.class).setPersonPayPW(ReqBodyWrapper.getReqBody(maps));
        }else
            setPayPWCall = ApiFactory.getApiService(PayApi.class).setPayPW(ReqBodyWrapper.getReqBody(maps));
        HttpManager.getInstance().execute(setPayPWCall, new StoResultCallBack<String>() {
            @Override
            public void success(String s) {
                // The event with code 0 is posted on every success; a start type other than the
                // three constants posts it but keeps the current view.
                EventBus.getDefault().post(new MessageEvent(0));
                if (SET_PAY_PW.equals(startType)) {
                    replFragment(ConfigSuccessFragment.newInstance("支付密码设置成功", ""));
                } else if (UPDATE_PAY_PW.equals(startType)) {
                    replFragment(ConfigSuccessFragment.newInstance("支付密码修改成功", ""));
                } else if (RESET_PAY_PW.equals(startType)) {
                    replFragment(ConfigSuccessFragment.newInstance("重置支付密码成功", ""));

                }
            }
        });
    }


    public void validatePayPW(Map<String, Object> maps) {
        Call<HttpResult<String>> call = ApiFactory
                .getApiService(PayApi.class)
                .validatePayPW(ReqBodyWrapper.getReqBody(maps));
        HttpManager.getInstance().execute(call, new StoResultCallBack<String>() {
            @Override
            public void success(String s) {
                // The user's mobile, formatted by CommonUtils with the "$1 **** $2" pattern,
                // becomes the next screen's title; that screen receives lastPw "" and
                // UPDATE_PAY_PW.
                String realPhoneNum = CommonUtils.getPhoneFormartNum(user.getMobile(), "$1 **** $2");
                showFragment(SetPayPwFragment.newInstance(realPhoneNum, "", UPDATE_PAY_PW, personWalletEnter));
            }
        });
    }

}
