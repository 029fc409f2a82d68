/*
 * Lets a logged-in user withdraw wallet balance to an Alipay account, for either the personal
 * wallet or the other wallet as chosen by the personalEntry intent extra. init reads the starting
 * balance and mode from the intent and wires the amount field, its input filter, a custom keyboard
 * and a text watcher. onResume then refreshes password status, balance and the Alipay account,
 * each in its own asynchronous call that writes shared fields (ifSetPw, balance, aliAccount,
 * payType). doWithdraw checks amount, password flag and payout method in that order, collects a
 * six-character payment password and hands it to doWithdrawAction, whose server response routes to
 * a success page or to error dialogs.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespBindPayBean;
import cn.jaldavo.sxz.core.bean.RespCashBean;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.DESUtil;
import cn.jaldavo.sxz.core.view.dialog.CheckAlipaySwitchDialog;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;
import cn.jaldavo.sxz.core.view.keyboard.PayKeyBoardHelper;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.contrarywind.listener.OnItemSelectedListener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit2.Call;

public class WalletWithdrawActivity extends SxzCoreThemeActivity implements CancelAdapt {

    /**
     * Upper limit for one withdrawal; the text watcher disables the withdraw button above it, so
     * 2000.00 is accepted and 2000.01 is not, and the same value is formatted into the tip text.
     */
    private final double MAX_MONEY = 2000.00d;//单次最高提现金额
    /**
     * Starts false and is only set by the asynchronous validateSetPayPW response, so a withdraw
     * attempt before that response arrives shows the set-password dialog.
     */
    private boolean ifSetPw = false;

    private View line;
    private LinearLayout tipLayout;
    private EditText etMoney;
    private TextView tvAllMoney;
    private TextView tvWithdrawTip;
    private InputKeyBoard keyboardView;
    private HCommonLinearLayout switchWithdrawAction;
    private RelativeLayout closeAction;
    private RelativeLayout clearAction;
    private TextView allWithdrawAction;
    private Button doWithdrawAction;
    private Button btnAlipayErro;
    private PayKeyBoardHelper payKeyBoardHelper;
    /**
     * Filled by the asyncAccoutAlipay success callback or by checkBindPayInfo, and shown as the
     * payout account text.
     */
    String aliAccount;

    String idCard = "";
    String name = "";

    /**
     * Written by checkBindPayInfo: true when the bind query returns a body, false when it returns
     * null.
     */
    Boolean hasBindPay = true;
    /**
     * Selects the personal endpoints, the personal balance field, DES encryption of the password
     * and the Alipay switch check.
     */
    Boolean personalEntry = false;
    /**
     * Kept as a string and parsed with Double.parseDouble where needed; starts from the intent
     * extra (default "0") and is replaced by getMyWallet.
     */
    String balance;

    /**
     * Rebuilt on every doWithdrawAction call, so values from an earlier attempt never carry over.
     */
    private WeakHashMap<String, Object> params;
    /**
     * Null until asyncAccoutAlipay sets it to "aliPay"; doWithdraw refuses to continue while it is
     * empty.
     */
    private String payType;
    /**
     * Extra keys: the first two carry name and ID number to the Alipay auth route, the last two
     * are read in init, and WALLET_PERSONAL is also forwarded to other routes.
     */
    public static final String REAL_NAME = "real_name";
    public static final String ID_CARD = "id_card";
    public static final String WALLET_BLANCE = "wallet_blance";
    public static final String WALLET_PERSONAL = "wallet_person";

    public WalletWithdrawActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_withdraw;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Extras are read before initView because updateViewData formats balance into the labels
        // right away.
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        balance = bundleWarp.getString(WALLET_BLANCE, "0");
        personalEntry = bundleWarp.getBoolean(WALLET_PERSONAL, false);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        User mUser = LoginUserManager.getInstance().getUser();
        // Without a logged-in user none of the requests are made and the intent values stay on
        // screen.
        if (mUser == null) return;
        validateSetPayPW(mUser);//验证是否设置支付密码
        getMyWallet(mUser);//从服务器查询余额
        asyncAccoutAlipay(false);
        if (personalEntry) {
            checkAliaySwitch(mUser);
        }
    }

    private void checkAliaySwitch(User user) {
        // Shows the switch button only when the server answers true; any other answer hides it.
        Call call = ApiFactory.getApiService(UserApi.class).alipaySwitchToCompany(user.getId());
        HttpManager.getInstance().execute(call, new StoResultCallBack<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                btnAlipayErro.setVisibility(aBoolean ? View.VISIBLE : View.GONE);

            }
        });
    }


    @Override
    public void setListener() {
        switchWithdrawAction.setOnClickListener(view -> showSwitchPayFunc());
        closeAction.setOnClickListener(view -> {
            tipLayout.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        });
        clearAction.setOnClickListener(view -> etMoney.setText(""));
        // Copies the whole balance into the field and moves the cursor to its end; a zero balance
        // leaves the field untouched.
        allWithdrawAction.setOnClickListener(view -> {
            if (Double.parseDouble(balance) != 0.00) {
                etMoney.setText(balance);
                etMoney.setSelection(etMoney.getText().length());
            }
        });
        doWithdrawAction.setOnClickListener(view -> {
            // Ignores rapid repeated taps so a single withdrawal is not started twice.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doWithdraw();
        });
        btnAlipayErro.setOnClickListener(view -> {
            CommonAlertDialog.showAlipayWitchDialog(this, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Blocks the flow when the balance is the literal "0" or formats to "0.0";
                    // otherwise a verification code is requested first.
                    if ("0".equals(balance) || "0.0".equals(BigDecimalUtils.formatMicrometer(balance))) {
                        MyToastUtils.showErrorToast("暂无可操作金额");
                        return;
                    }
                    getVerificationCode();
                }
            });
        });

    }

    private void initView() {
        line = findViewById(R.id.line);
        tipLayout = findViewById(R.id.tipLayout);
        etMoney = findViewById(R.id.etMoney);
        tvAllMoney = findViewById(R.id.tv_allMoney);
        tvWithdrawTip = findViewById(R.id.tv_withdraw_tip);
        keyboardView = findViewById(R.id.keyboard_view);
        switchWithdrawAction = findViewById(R.id.switchWithdrawAction);
        closeAction = findViewById(R.id.closeAction);
        clearAction = findViewById(R.id.clearAction);
        allWithdrawAction = findViewById(R.id.allWithdrawAction);
        doWithdrawAction = findViewById(R.id.doWithdrawAction);
        btnAlipayErro = findViewById(R.id.btn_alipy_erro);

        // The cashier filter limits what can be typed into the amount field.
        CashierInputFilter cashierInputFilter = new CashierInputFilter();
        InputFilter[] filters = {cashierInputFilter};
        etMoney.setFilters(filters);

        // Binds the custom keyboard to the amount field; its confirm key runs the same doWithdraw
        // path as the button.
        new KeyBoardHelper(keyboardView, etMoney).setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String value) {
                doWithdraw();
            }
        });

        updateViewData();
    }

    /**
     * 更新界面数据
     */
    private void updateViewData() {
        TextWatcher moneyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field has text.
                clearAction.setVisibility(TextUtils.isEmpty(etMoney.getText().toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone "." disables the button before parsing, since
                // Double.parseDouble(".") would throw.
                if (TextUtils.isEmpty(etMoney.getText().toString().trim()) || TextUtils.equals(etMoney.getText().toString().trim(), ".")) {
                    doWithdrawAction.setEnabled(false);
                } else {
                    // Example: "2500" parses above MAX_MONEY and disables the button, while
                    // "150.5" enables it.
                    if (Double.parseDouble(s.toString()) > MAX_MONEY) {
                        doWithdrawAction.setEnabled(false);
                    } else {
                        doWithdrawAction.setEnabled(true);
                    }
                }
            }
        };

        etMoney.addTextChangedListener(moneyWatcher);
        // This first label uses the intent balance and ends in 元; getMyWallet later rewrites it
        // from the server value without that suffix.
        tvAllMoney.setText("当前可提现余额" + BigDecimalUtils.formatMicrometer(balance) + "元");
        // The all-withdraw shortcut is shown only for a positive balance.
        allWithdrawAction.setVisibility(Double.parseDouble(balance) > 0 ? View.VISIBLE : View.GONE);
        tvWithdrawTip.setText("提示：单次提现额度为" + BigDecimalUtils.formatMicrometer(MAX_MONEY + "") + "，单日最多提现3次");
    }


    /**
     * 获取验证码
     */
    final void getVerificationCode() {
        // Asks the server to send a verification code and, only on success, opens the check
        // dialog.
        Call call = ApiFactory.getApiService(PayApi.class)
                .getPersonVerificaCode(LoginUserManager.getInstance().getUser().getId());
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object data) {
                showCheckPwdDialog();
            }
        });
    }

    private void showCheckPwdDialog() {
        // The dialog gets the mobile number saved under "last_mobile" and the formatted balance.
        CheckAlipaySwitchDialog dialog = new CheckAlipaySwitchDialog(this, SPUtils.getInstance(getApplicationContext()).getString("last_mobile"), BigDecimalUtils.formatMicrometer(balance));
        dialog.show();
    }

    private void doWithdraw() {

        //校验提现金额是否合法
        String etMoneyStr = etMoney.getText().toString().trim();
        // Checks run in this order so an empty amount warns before any password or payout-method
        // dialog appears.
        if (TextUtils.isEmpty(etMoneyStr)) {
            MyToastUtils.showWarnToast("请输入提现金额");
            return;
        }
        // A zero amount such as "0.00" returns without any message.
        if (Double.parseDouble(etMoneyStr) == 0) {
            return;
        }

        //验证用户是否设置支付密码
        if (!ifSetPw) {
            showSetPasswordDialog();
            return;
        }

        //校验提现账户类型是否选中
        if (TextUtils.isEmpty(payType)) {
            MyToastUtils.showErrorToast("请选择提现方式");
            return;
        }

        // A new password keyboard is created on each attempt, showing the entered amount as its
        // subtitle.
        payKeyBoardHelper = new PayKeyBoardHelper(this, "请输入支付密码", etMoney.getText().toString());
        payKeyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String pwdStr) {
                // Input shorter than six characters is ignored and the keyboard stays open.
                if (pwdStr.length() == 6) {
                    payKeyBoardHelper.hide();
                    doWithdrawAction(pwdStr);
                }
            }

            @Override
            protected void onCancelClick(String pwdStr) {
                payKeyBoardHelper.hideDialog();
            }
        });
    }


    /**
     * 同步支付宝提现账户，isShowDialog为true时弹出选择提现方式列表
     */
    private void asyncAccoutAlipay(boolean isShowDialog) {
        // Category "2" asks the server for the Alipay account; success sets payType, failure shows
        // a dialog chosen by the error code.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("category", "2");
        Call call = ApiFactory.getApiService(UserApi.class).asyncAccountAndWallet(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(WalletWithdrawActivity.this)) {
            @Override
            public void success(Object account) {
                try {
                    // If the body is not a String the cast fails, the exception is printed and
                    // aliAccount keeps its previous value.
                    aliAccount = (String) account;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With isShowDialog true the account is offered in a one-item bottom sheet and
                // payType is set only when that item is tapped; otherwise it is set at once.
                if (isShowDialog) {
                    new QMUIBottomSheet.BottomListSheetBuilder(WalletWithdrawActivity.this)
                            .addItem(R.mipmap.alipay, "支付宝" + aliAccount, "aliPay")
                            .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                                switchWithdrawAction.setCategoryImage(getResources().getDrawable(R.mipmap.alipay));
                                switchWithdrawAction.setDesText("支付宝");
                                switchWithdrawAction.setContentText(aliAccount);
                                payType = "aliPay";
                                dialog.dismiss();
                            })
                            .build()
                            .show();
                } else {
                    switchWithdrawAction.setCategoryImage(getResources().getDrawable(R.mipmap.alipay));
                    switchWithdrawAction.setDesText("支付宝");
                    switchWithdrawAction.setContentText(aliAccount);
                    payType = "aliPay";
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Code "9998" gets a two-button dialog whose second button starts the real-name
                // lookup and Alipay binding; any other code gets a single confirm button.
                if (TextUtils.equals("9998", code)) {//未绑定支付宝
                    CommonAlertDialogUtils.showCommonAlertDialog(WalletWithdrawActivity.this, "温馨提示", msg, "取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }, "绑定支付宝", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            queryRealNameInfo();
                        }
                    });

                } else {
                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(WalletWithdrawActivity.this, "温馨提示", msg, true, "确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询用户实名信息
     */
    private void queryRealNameInfo() {

        // Looks up the account by the user's token; name and ID number are copied only when a
        // non-empty real name is returned, otherwise the current values (initially empty) are
        // passed.
        Call call = ApiFactory.getApiService(UserApi.class).getAccountByMobile(LoginUserManager.getInstance().getUser().getToken());
        HttpManager.getInstance().execute(call, new StoResultCallBack<WuTongAccoutResultBean>(new CommonLoadingDialog(WalletWithdrawActivity.this.getContext(),
                "登录中")) {
            @Override
            public void success(WuTongAccoutResultBean wuTongInfoResultBean) {
                if (wuTongInfoResultBean.getAccountInfo() != null) {
                    if (!TextUtils.isEmpty(wuTongInfoResultBean.getAccountInfo().getRealName())) {
                        name = wuTongInfoResultBean.getAccountInfo().getRealName();
                        idCard = wuTongInfoResultBean.getAccountInfo().getIdcard();
                    }
                }
                // The auth route is opened whether or not account info was found.
                Router.getInstance().build("/sto/alipay/auth")
                        .paramString(REAL_NAME, name)
                        .paramString(ID_CARD, idCard)
                        .route();
            }

        });

    }


    /**
     * 弹框提示需要设置支付密码
     */
    private void showSetPasswordDialog() {
        CommonAlertDialogUtils.showCommonAlertDialog(this, "提醒", "您还未设置支付密码，是否现在去设置", true, "取消", (dialog, button) -> {
            dialog.dismiss();
        }, "去设置", (dialog, button) -> {
            dialog.dismiss();
            // The password screen receives the wallet mode so it sets the password for the
            // matching wallet.
            Router.getInstance().build("/sto/mine/wallet/paycenter/password/update")
                    .paramString("start_type", "set_pay_pw")
                    .paramBoolean("wallet_person", personalEntry)
                    .route();
        });
    }

    private void showSwitchPayFunc() {
        asyncAccoutAlipay(true);
    }

    //支付密码错误，提示重试
    private void showInputPswErrorDialog() {
        // Retry runs doWithdraw again, which repeats the amount and flag checks and reopens the
        // password keyboard.
        CommonAlertDialogUtils.showCommonAlertDialog(this, "提醒", "支付密码不正确，还有3次输入机会，请重试！", true, "忘记密码", (dialog, pos) -> {
            dialog.dismiss();
            Router.getInstance().build("/sto/mine/wallet/paycenter/password/update")
                    .paramString("start_type", "reset_pay_pw")
                    .route();
        }, "重试", (dialog, pos) -> {
            dialog.dismiss();
            doWithdraw();
        });
    }

    //第五次输入支付密码错误
    private void showInputPayPswFailedDialog() {
        // Offers only reset or cancel; no new withdraw attempt is started from here.
        CommonAlertDialogUtils.showCommonAlertDialog(this, "提醒", "支付密码不正确，已错误5次，请30分钟后重试！", true, "忘记密码", (dialog, pos) -> {
            dialog.dismiss();
            Router.getInstance().build("/sto/mine/wallet/paycenter/password/update")
                    .paramString("start_type", "reset_pay_pw")
                    .route();
        }, "取消", (dialog, pos) -> {
            dialog.dismiss();
        });
    }

    /**
     * 调用后台API接口，获取用户钱包账户信息
     *
     * @param mUser 当前登录用户
     */
    private void getMyWallet(User mUser) {
        if (mUser == null) return;
        // Requests the wallet with type "EMPLOYEE"; personalEntry picks the personal or the
        // regular balance from the response.
        String type = "EMPLOYEE";

        Call call = ApiFactory.getApiService(UserApi.class).getMyWallet(mUser.getId(), type);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<WalletBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(WalletBean walletBean) {
                if (walletBean == null) return;
                try {
                    if (personalEntry) {
                        balance = walletBean.getPersonalBalance();
                        // A null personal balance leaves both labels as they were.
                        if (balance == null) return;
                        tvAllMoney.setText("当前可提现余额" + BigDecimalUtils.formatMicrometer(balance));
                        allWithdrawAction.setVisibility(Double.parseDouble(balance) > 0 ? View.VISIBLE : View.GONE);

                    } else {
                        balance = walletBean.getBalance();
                        tvAllMoney.setText("当前可提现余额" + BigDecimalUtils.formatMicrometer(balance));
                        allWithdrawAction.setVisibility(Double.parseDouble(balance) > 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 支付宝绑定信息查询
     * masterType=3
     *
     * @param mUser 当前登录用户
     */
    private void checkBindPayInfo(User mUser) {
        if (mUser == null) return;
        // Queries Alipay binding with masterType "3"; a non-null body supplies the account e-mail
        // shown as aliAccount.
        String masterType = "3";
        Call call = ApiFactory.getApiService(PayApi.class).isBindAlipay(mUser.getId(), masterType);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespBindPayBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespBindPayBean respBindPayBean) {
                if (respBindPayBean != null) {
                    aliAccount = respBindPayBean.getEmail();
                    hasBindPay = true;
                } else {
                    hasBindPay = false;
                }

            }
        });

    }

    /**
     * 验证是否设置支付密码
     *
     * @param mUser 当前登录用户
     */
    private void validateSetPayPW(User mUser) {
        if (mUser == null) return;
        String type = "EMPLOYEE";
        Call call;
        // The personal and regular wallets use different password-status endpoints with the same
        // type and user id.
        if (personalEntry) {
            call = ApiFactory.getApiService(PayApi.class).validatePersonSetPayPW(type, mUser.getId());
        } else {
            call = ApiFactory.getApiService(PayApi.class).validateSetPayPW(type, mUser.getId());
        }

        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Map<String, String>>() {

            @Override
            public void success(Map<String, String> map) {
                // Only status "1" counts as set; a null map, another status or either failure
                // callback leaves ifSetPw false.
                if (map != null && "1".equals(map.get("status"))) {//表示已经设置过支付密码
                    ifSetPw = true;
                } else {//表示支付密码未设置
                    ifSetPw = false;
                }

            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                ifSetPw = false;
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                ifSetPw = false;
            }
        });
    }

    /**
     * 调用后台API,发起提现操作
     *
     * @param inputPasswd 输入的支付密码
     */

    private void doWithdrawAction(String inputPasswd) {
        User mUser = LoginUserManager.getInstance().getUser();
        if (mUser == null) return;
        String type = "EMPLOYEE";
        // The amount is sent as the raw field text together with user type and id.
        params = new WeakHashMap<>();
        params.put("userType", type);
        params.put("userId", mUser.getId());
        params.put("totalAmount", etMoney.getText().toString());
        try {
            // The personal wallet sends the password DES-encrypted; the other wallet sends it as
            // typed.
            if (personalEntry) {
                String password = DESUtil.encrypt(inputPasswd, "DES_KEY_PLACEHOLDER");
                params.put("password", password);
            } else {
                params.put("password", inputPasswd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call call;
        // The endpoint follows the wallet mode, matching the password format chosen above.
        if (personalEntry) {
            call = ApiFactory.getApiService(PayApi.class).cashPersonMoney(ReqBodyWrapper.getReqBody(params));
        } else {
            call = ApiFactory.getApiService(PayApi.class).cashMoney(ReqBodyWrapper.getReqBody(params));
        }


        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespCashBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespCashBean respCashBean) {
                // A non-null body routes to the success page with the amount and trade number,
                // then finish() closes this screen so Back does not return to it; a null body does
                // nothing.
                if (respCashBean != null) {
                    //跳转成功界面
                    Router.getInstance().build("/user/sys/paySuccess")
                            .paramString("aliPay_title", "提现成功")
                            .paramString("pay_money", etMoney.getText().toString())
                            .paramString("pay_status", "提现成功")
                            .paramString("pay_description", "详情可前往账单记录中查看")
                            .paramString("pay_tradeNo", respCashBean.getTradeNo())
                            .paramBoolean(WALLET_PERSONAL, personalEntry)
                            .route();
                    finish();

                }
            }

            // Both failure overloads go to doWithdrawFailure, the numeric code turned into a
            // string first.
            @Override
            public void onFailure(int code, String message) {
                doWithdrawFailure(String.valueOf(code), message);
            }

            @Override
            public void onFailure(String code, String message) {
                doWithdrawFailure(code, message);
            }
        });

    }

    private void doWithdrawFailure(String code, String message) {
        // For "1003" the first digit in the server message decides: 2 opens the retry dialog, any
        // other digit shows a toast, and a message with no digit shows nothing.
        if ("1003".equals(code)) {
            String num = subStringNum(message);
            if (num.length() != 0) {

                if (Integer.parseInt(num) == 2)
                    showInputPswErrorDialog();
                else {
                    MyToastUtils.showErrorToast("输入密码错误");
                }
            }
        } else if ("1007".equals(code)) {
            showInputPayPswFailedDialog();  //第5次输入密码错误,弹框提示
        } else {
            MyToastUtils.showErrorToast(message);
        }
    }

    /**
     * 从字符串中获取数字
     */
    private String subStringNum(String strVal) {
        String numStr = "";
        String content = strVal;
        // The pattern matches one digit and only the first match is kept, so "12" yields "1" and a
        // message with no digit yields an empty string.
        Pattern pat = Pattern.compile("\\d");
        Matcher mat = pat.matcher(content);
        if (mat.find()) {
            numStr = mat.group();
        }
        return numStr;
    }
}
