/*
 * Drives a phone-number login screen that uses an SMS code, plus a selector that switches the
 * backend environment. Tapping the code button runs getVerificationCode, which sends the SMS
 * request and then starts a 60-second countdown in doSMSTimer. Tapping login runs loginByPhone,
 * then vertifySmsCode, then getAccoutInfo, which routes the user to a direct login, an account
 * picker, real-name authorisation or the temporary sub-account QR flow. Both requests are blocked
 * until the privacy checkbox is ticked; showPrivacyPop ticks it and re-runs whichever action was
 * blocked. The accountId field and SPUtils keys such as temp_token and last_mobile carry state
 * between these steps.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.EasyPermissions;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.engine.UserDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MobileLoginBean;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.view.dialog.CommonBottomSheetDialog;
import cn.jaldavo.sxz.core.view.dialog.SxzBottomSheetDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

public class PhoneLoginFragment extends BaseLoginFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    EditText editAccount;
    EditText etCode;
    TextView tvGetCode;
    Button loginAction;
    /**
     * Countdown length in seconds. doSMSTimer emits this many ticks and shows the remaining
     * seconds.
     */
    private final long timeCount = 60;
    /**
     * Holds the countdown subscription so that onDetach can stop it.
     */
    private Disposable mDisposable;
    private PopupWindow pop;
    RelativeLayout rlChangeDebugAction;
    HCommonLinearLayout changeDebugAction;
    private CheckBox checkbox_privacy;
    private TextView tv_privacy;
    private TextView tv_checkbox;
    private List<User> userHistory;
    private UserDbEngine userDbEngine;
    /**
     * The index of each label matches the value stored under "environment_switch": 0, 1 or 2.
     */
    String[] hostAddress = {"生产环境", "预发环境", "测试环境"};
    /**
     * Set from the SMS-login response's primary key in vertifySmsCode. Later sent as saAccountId
     * in getAccoutInfo; it stays empty until a login response arrives.
     */
    private String accountId = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initViews(view);
        // The login history is only read when the stored login type is 1. With the default of 0
        // the database is never touched.
        if (1 == SPUtils.getInstance(AppBaseWrapper.getApplication()).getInt("login_type_key",0)) {
            //加载基础数据---用户登录历史记录
            userDbEngine = DbEngineUtils.getCommonDbEngine(UserDbEngine.class);
            userHistory = userDbEngine.getUserHistory();
            if (userHistory != null && userHistory.size() > 0) {
                User user = userHistory.get(0);
            }
        }
    }

    private void initViews(View view) {
        // Prefills the last number saved by vertifySmsCode and moves the cursor to the end so the
        // user can edit it.
        String lastMobile = SPUtils.getInstance(getActivity().getApplicationContext()).getString("last_mobile");
        editAccount = view.findViewById(R.id.edit_account);
        if (!TextUtils.isEmpty(lastMobile)){
            editAccount.setText(lastMobile);
            editAccount.setSelection(editAccount.getText().length());
        }
        etCode = view.findViewById(R.id.et_code);
        tvGetCode = view.findViewById(R.id.getValidateAction);
        loginAction = view.findViewById(R.id.loginAction);
        rlChangeDebugAction = view.findViewById(R.id.rlChangeDebugAction);
        changeDebugAction = view.findViewById(R.id.changeDebugAction);
        view.findViewById(R.id.loginAction).setOnClickListener(this);
        view.findViewById(R.id.yszcAction).setOnClickListener(this);
        view.findViewById(R.id.tv_login_pwd).setOnClickListener(this);
        // Reads the saved environment index, defaulting to 0, to label the selector with the
        // current environment.
        int mSwitch = SPUtils.getInstance(getActivity().getApplication()).getInt("environment_switch", 0);
        if(mSwitch == 0) {
            changeDebugAction.setContentText(hostAddress[mSwitch]);
        }else if(mSwitch == 1) {
            changeDebugAction.setContentText(hostAddress[mSwitch]);
        }else {
            changeDebugAction.setContentText(hostAddress[mSwitch]);
        }
        // Opens a bottom sheet listing the three environments. The chosen position is both saved
        // and used as the label index.
        rlChangeDebugAction.setOnClickListener(v -> {
            CommonBottomSheetDialog mCommonBottomSheetDialog = new CommonBottomSheetDialog(getActivity(), Arrays.asList(hostAddress));
            mCommonBottomSheetDialog.show();
            mCommonBottomSheetDialog.setOnItemClickListener(new CommonBottomSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String content) {
                    // Position 0 stores false under "user_change_debug" and any other position
                    // stores true, next to the raw index.
                    SPUtils.getInstance(getActivity().getApplication()).put("user_change_debug", position != 0);
                    SPUtils.getInstance(getActivity().getApplication()).put("environment_switch", position);
                    changeDebugAction.setContentText(content);
                    // The half-second delay lets the new label and preferences be written before
                    // every activity is finished, so the app restarts under the chosen
                    // environment.
                    rlChangeDebugAction.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityManagerUtil.getInstance().finishAllActivity();
                        }
                    }, 500);
                }
            });
        });
        //同意协议
        checkbox_privacy = view.findViewById(R.id.checkbox_privacy);
        tv_privacy = view.findViewById(R.id.tv_privacy);
        tv_checkbox = view.findViewById(R.id.tv_checkbox);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        super.setListener();
        tvGetCode.setOnClickListener(v -> {
            // isFastClick filters rapid repeat taps so that one burst sends only one SMS request.
            if (!ViewClickUtils.isFastClick()) {
                getVerificationCode();
            }
        });
        tv_privacy.setOnClickListener(v -> {
            Router.getInstance()
                    .buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=959096083710087168"))
                    .paramBoolean("splash", true)
                    .route();
        });
        // Lets a tap on the label text toggle the privacy checkbox.
        tv_checkbox.setOnClickListener(v -> {
            if (checkbox_privacy != null)
                checkbox_privacy.setChecked(!checkbox_privacy.isChecked());
        });
    }

    @Override
    public void onPermissionsAllGranted() {
    }

    /**
     * Checks run in this order: a valid number first, then privacy consent. Only after both pass
     * is the button disabled and the request sent.
     */
    private void getVerificationCode(){
        String s = replacaBlank(editAccount.getText().toString());
        // Validation and the request below both use the whitespace-stripped number.
        if (!RegexUtils.isMobileNo(replacaBlank(editAccount.getText().toString()))) {
            MyToastUtils.showShortToast("请输入正确手机号 ");
            return;
        }
        // showPrivacyPop(1) remembers that a code request was blocked, so agreeing in the popup
        // calls this method again.
        if ((checkbox_privacy != null && !checkbox_privacy.isChecked())) {
            showPrivacyPop(1);
            return;
        }
        // The button is disabled before the request to stop duplicate sends. Each failure callback
        // turns it back on, while success keeps it off by starting the countdown.
        tvGetCode.setEnabled(false);
        // The request body carries only the whitespace-stripped number under "mobile".
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("mobile", s);
        Call sendSmsCode = ApiFactory.getApiService(UserApi.class).sendSmsCode(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(sendSmsCode, getRequestId(), new StoResultCallBack<Object>() {
            @Override
            public void success(Object o) {
                MyToastUtils.showSuccessToast("发送成功");
                // The countdown is started only after the server confirms the SMS was sent.
                doSMSTimer();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onFailure(String failureMsg, String errCode) {
                super.onFailure(failureMsg, errCode);
                tvGetCode.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.loginAction) {
            if (!ViewClickUtils.isFastClick()) {
                loginByPhone();
            }
        } else if (id == R.id.tv_login_pwd) { //少量账号密码登录
            ((LoginActivity) getActivity()).showPwdLogin();

        } else if (id == R.id.forgetPWAction) {
            if (!ViewClickUtils.isFastClick()) {
                ARouter.getInstance().build("/sto/setting/account_security/reset_password").navigation();
            }
        } else {
            if (!ViewClickUtils.isFastClick()) {
                ARouter.getInstance()
                        .build("/sto/statistics/site_finance")
                        .withString("loadUrl", "https://apph5.example/customer/index.html#/jn-ys")
                        .navigation();
            }
        }
    }

    /**
     * Greys out and disables the code button, moves focus to the code field, then counts down once
     * per second on the main thread.
     */
    public void doSMSTimer() {
        tvGetCode.setTextColor(getResources().getColor(R.color.color_999999));
        tvGetCode.setEnabled(false);
        etCode.requestFocus();
        // intervalRange(0, 60, 0, 1s) emits 0 through 59 with no initial delay. The label shows 60
        // minus the tick: tick 0 shows (60), tick 59 shows (1). Completion about 60 s after the
        // first tick restores the colour, the enabled state and the original text.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> tvGetCode.setText("（" + (timeCount - aLong) + "）"))
                .doOnComplete(() -> {
                    tvGetCode.setTextColor(getResources().getColor(R.color.color_F6F00));
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText("获取验证码");
                })
                .subscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing on detach stops later ticks from writing to the views of a detached fragment.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 替换手机号空格
     */
    private String replacaBlank(String str) {
        // A null input yields the empty string, which fails the mobile-number check in both
        // callers.
        String dest = "";
        if (str != null) {
            // The \s* alternative also matches empty spans, so find() succeeds on any non-null
            // input. replaceAll then removes every whitespace run, for example "138 0013 8000"
            // becomes "13800138000".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            if (m.find()) {
                dest = m.replaceAll("");
            }
        }
        return dest;
    }

    /**
     * Validates in this order: number, then non-empty code, then privacy consent. Only when all
     * pass does it build the login map.
     */
    public void loginByPhone() {
        if (!RegexUtils.isMobileNo(replacaBlank(editAccount.getText().toString()))) {
            MyToastUtils.showShortToast("请输入正确手机号 ");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText())) {
            MyToastUtils.showShortToast("请输入验证码");
            return;
        }
        if ((checkbox_privacy != null && !checkbox_privacy.isChecked())) {
            // showPrivacyPop(2) makes agreeing in the popup retry the login instead of the code
            // request.
            showPrivacyPop(2);
            return;
        }
        WeakHashMap map = new WeakHashMap();
        // The number is sent stripped of whitespace, while the captcha is sent exactly as typed.
        map.put("mobile", replacaBlank(editAccount.getText().toString()));
        map.put("captcha", etCode.getText().toString());
        vertifySmsCode(map);
    }

    public void vertifySmsCode(WeakHashMap map) {
        Call mobileLogin = ApiFactory.getApiService(UserApi.class).mobileLogin(ReqBodyWrapper.getReqBody(map));
        // The loading dialog passed to the callback shows "登录中" while the request runs.
        HttpManager.getInstance().execute(mobileLogin, new StoResultCallBack<MobileLoginBean>(new CommonLoadingDialog(getContext(), "登录中")) {
            @Override
            public void success(MobileLoginBean result) {
                if (result != null) {
                    // A null flag from the server is stored as false, so the preference always
                    // holds a boolean.
                    SPUtils.getInstance(getActivity().getApplicationContext()).put("support_idcard_real_name", (result.getSupportIdCardRealName() == null) ? false : result.getSupportIdCardRealName());
                    // A next value of "0" means the number was found. The login then continues
                    // with account lookup using the returned token. Any other value shows the
                    // not-found dialog.
                    if (TextUtils.equals("0", result.getNext())) {
                        accountId = result.getPrimaryKey();
                        SPUtils.getInstance(getActivity().getApplicationContext()).put("temp_token", result.getToken());
                        getAccoutInfo(result.getToken());
                        // last_mobile stores the raw field text, spaces included, and initViews
                        // uses it to prefill the next visit.
                        SPUtils.getInstance(getActivity().getApplicationContext()).put("last_mobile", editAccount.getText().toString());
                        SPUtils.getInstance(getActivity().getApplicationContext()).put("super_admin", result.getSuperAdmin());
                    } else {
                        //号码不存在
                        CommonAlertDialogUtils.showCommonAlertDialog(getActivity(),
                                "号码不存在",
                                "您的手机号未在示例系统中检测到，请确定登录的手机号是否在【网点管家-员工资料】中添加",
                                "我是临时子账号", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog qmuiDialog, int i) {
                                        qmuiDialog.dismiss();
                                        // Picking the temporary sub-account option stores the same
                                        // account values as the found-number path. It then starts
                                        // the QR flow instead of account lookup.
                                        accountId = result.getPrimaryKey();
                                        SPUtils.getInstance(getActivity().getApplicationContext()).put("temp_token", result.getToken());
                                        SPUtils.getInstance(getActivity().getApplicationContext()).put("last_mobile", editAccount.getText().toString());
                                        SPUtils.getInstance(getActivity().getApplicationContext()).put("super_admin", result.getSuperAdmin());
                                        DoTempAccount(Manifest.permission.CAMERA);
                                    }
                                }, "我知道了", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog qmuiDialog, int i) {
                                        qmuiDialog.dismiss();
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Goes straight to the QR screen when camera permission is already held. Otherwise it requests
     * the permission with code 123, and the answer comes back through onRequestPermissionsResult
     * to onPermissionsGranted or onPermissionsDenied.
     */
    private void DoTempAccount(String... permissions) {
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            Router.getInstance().build("/sto/realtion/qrcode").route();
        } else {
            EasyPermissions.requestPermissions(this, "请给与相机权限", 123, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls this fragment's granted
        // or denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Uses the temporary token to fetch account data. The response decides between a direct login,
     * the account picker and real-name authorisation.
     */
    public void getAccoutInfo(String token) {
        Call accountByMobile = ApiFactory.getApiService(UserApi.class).getAccountByMobile(token);
        HttpManager.getInstance().execute(accountByMobile, new StoResultCallBack<WuTongAccoutResultBean>(new CommonLoadingDialog(getContext(), "登录中")) {
            @Override
            public void success(WuTongAccoutResultBean result) {

                if (result == null) {
                    return;
                }
                //暂存用户信息
                if(result.getAccountInfo() != null) {
                    WuTongAccountInfo personAccount = result.getAccountInfo();
                    // The account info is cached as JSON whenever it is present, whichever branch
                    // follows.
                    SPUtils.getInstance(getContext()).put("person_account_info", JSON.toJSONString(personAccount));
                }
                //说明实名认证信息都在，直接login信息就可以登录校验
                if (result.getAccountInfo() != null && !TextUtils.isEmpty(result.getAccountInfo().getRealName())) {
                    // Regular and temporary accounts are merged into one list. Either list may be
                    // null and is then skipped.
                    List<WuTongAccountInfo> dueInfoList = new ArrayList<>();
                    if (result.getUserList() != null) {
                        dueInfoList.addAll(result.getUserList());
                    }
                    if (result.getTempUserList() != null)
                        dueInfoList.addAll(result.getTempUserList());
                    // Exactly one account can log in directly. Zero accounts, or two or more (for
                    // example one regular plus one temporary), send the user to the account
                    // picker.
                    if (dueInfoList.size() == 1) {
                        //判断员工状态是否需要重新授权
                        WuTongAccountInfo dueInfo = dueInfoList.get(0);
                        // A status other than "1" sends the single account to the picker. A null
                        // status is treated like "1" and logs in directly.
                        if(dueInfo.getStatus() != null && !TextUtils.equals("1", dueInfo.getStatus())){
                            Router.getInstance().build("/sto/select_accunt").paramString("token", token).route();
                            getActivity().finish();
                        }else {
                            // The login parameters combine the single account's code and type, the
                            // typed mobile text and the accountId saved by vertifySmsCode.
                            WeakHashMap<String, Object> params = new WeakHashMap<>();
                            params.put("employeeCode", dueInfoList.get(0).getCode());
                            params.put("employeeMobile", editAccount.getText().toString());
                            params.put("saAccountId", accountId);
                            params.put("employeeType", dueInfoList.get(0).getEmployeeType());
                            loginRequest(params, 1, token);
                        }
                    }else {
                        Router.getInstance().build("/sto/select_accunt").paramString("token", token).route();
                        getActivity().finish();
                    }

                } else {
                    //说明身份证对应信息没有注册过，走实名授权流程
                    List<WuTongAccountInfo> authList = result.getEmployeeInfoList();
                    // Passes the employee list and the server's check message to the authorisation
                    // screen. The message falls back to the empty string when account info is
                    // missing.
                    Router.getInstance().build("/sto/alipay/auth")
                            .paramParcelableArrayList("authList", (ArrayList) authList)
                            .paramString("checkMsg", result.getAccountInfo() == null ? "" : result.getAccountInfo().getCheckMessage())
                            .route();
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached after the camera request from DoTempAccount is granted, and opens the same QR
        // screen as the already-granted path.
        Router.getInstance().build("/sto/realtion/qrcode").route();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Confirming this dialog calls DoTempAccount again, which repeats the permission request.
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),
                "温馨提示",
                "需要给与相机权限扫描二维码申请子账号",
                true,
                "确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog qmuiDialog, int i) {
                        qmuiDialog.dismiss();
                        DoTempAccount(Manifest.permission.CAMERA);
                    }
                });
    }

    /**
     * Shows the privacy bottom sheet. The type records which action was blocked: 1 retries the
     * code request and any other value retries the login.
     */
    private void showPrivacyPop(int type) {
        SxzBottomSheetDialog dialog = new SxzBottomSheetDialog(getContext(), R.layout.dialog_privacy_bottom);
        dialog.show();
        dialog.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                // The view is wired only when the dialog supplies one. With a null view none of
                // the buttons get listeners.
                if (view == null)
                    return;
                view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                view.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkbox_privacy != null) {
                            // The box is ticked before the retry, so the retried method passes its
                            // privacy check instead of reopening this popup.
                            checkbox_privacy.setChecked(true);
                            if (type == 1) {
                                getVerificationCode();
                            } else {
                                loginByPhone();
                            }
                        }
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same agreement page as the tv_privacy link on the main screen.
                        Router.getInstance()
                                .buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=959096083710087168"))
                                .paramBoolean("splash", true)
                                .route();
                    }
                });
            }
        });
    }


}
