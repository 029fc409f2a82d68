/*
 * Shows the courier's personal wallet and links from it to the bill, frozen-amount, withdrawal,
 * recharge, wallet-setting and Alipay-auth screens. The balances are fetched again on every
 * onResume through getMyWallet. That call fills the three amount views, shows or hides the
 * withdraw button from the cash switch, and keeps the adjust and frozen amounts for the
 * frozen-bill route. A withdraw tap first queries the wallet agreement status. If it is signed,
 * the withdraw screen opens directly; otherwise a dialog lets the user sign (signAggrement, then
 * the same route) or view the agreement. Every wallet route is marked with a personal-wallet
 * boolean extra so the next screen knows where it was opened from.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AgreetmentSignStatusBean;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.contrarywind.listener.OnItemSelectedListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 快递员端-个人钱包
 */
public class SxzPersonWalletActivity extends SxzCoreThemeActivity {

    private TextView tvMoney, tvTotal, tvFrozen;
    private RelativeLayout backAction;
    private QMUIRoundButton withdrawAction;

    private LinearLayout llCanUse, llFrozenTitle, llFrozen;

    /**
     * Both are cached from the last successful wallet response and stay null until then, so a tap
     * on the frozen row before the first response routes with null extras.
     */
    private String adjustAmount, frozenAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sxz_person_wallet;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Window.setStatusBarColor exists only from API 21 (Lollipop), which is why the version
        // check is needed; the color is applied before super.init runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(0xFFFE7621);
            }
        }
        // initView fills the view fields that the click handlers and the wallet response callback
        // dereference.
        super.init(savedInstanceState);
        initView();
    }

    @Override
    public void setListener() {
        backAction.setOnClickListener(v -> onBackPressed());
        withdrawAction.setOnClickListener(v -> {
            // isFastClick drops rapid repeat taps, so a double tap does not send two status
            // queries or open two dialogs.
            if (!ViewClickUtils.isFastClick()) {
                //提现前先查询协议签约状态
                queryAgreentMentSignStatus();
            }
        });

        llCanUse.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/bill/main")
                        .paramBoolean("wallet_person", true)
                        .route();
            }
        });

        llFrozen.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                // The frozen-bill screen gets the two cached amounts as strings, exactly as the
                // last wallet response gave them.
                Router.getInstance().build("/sto/fozen/bill/list")
                        .paramString("adjustAmount", adjustAmount)
                        .paramString("frozenAmount", frozenAmount)
                        .paramBoolean("wallet_person", true)
                        .route();
            }
        });

        llFrozenTitle.setOnClickListener(v -> {
            // The frozen title only explains the frozen amount in a one-button dialog, and that
            // button just dismisses it; no fast-click guard is applied here.
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(SxzPersonWalletActivity.this, "冻结金额",
                    "达到冻结期限后，金额自动变为可用", true, "确定", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
        });

        //钱包设置
        findViewById(R.id.walletSettingAction).setOnClickListener(v -> {
            Router.getInstance().build("/sto/mine/wallet/paycenter")
                    .paramBoolean("wallet_person", true)
                    .route();
        });

        //充值
        findViewById(R.id.rechargeAction).setOnClickListener(v -> {
            Router.getInstance().build("/sto/mine/wallet/invest")
                    .paramBoolean("personWallet", true)
                    .route();
        });

        findViewById(R.id.tv_change_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value stored in SharedPreferences under "temp_token" is passed as the phone
                // argument of getAccoutInfo.
                String phone = SPUtils.getInstance(getApplicationContext()).getString("temp_token");
                getAccoutInfo(phone);
            }
        });
    }

    /**
     * Looks up the accounts linked to a mobile number and opens the Alipay auth screen in change
     * mode with the returned employee list. A null body does nothing, and the loading dialog is
     * handed to StoResultCallBack while the request runs.
     */
    public void getAccoutInfo(String phone) {
        Call call = ApiFactory.getApiService(UserApi.class).getAccountByMobile(phone);
        HttpManager.getInstance().execute(call, new StoResultCallBack<WuTongAccoutResultBean>(new CommonLoadingDialog(getContext(), "登录中")) {
            @Override
            public void success(WuTongAccoutResultBean bean) {
                if (bean == null) {
                    return;
                }
                final List<WuTongAccountInfo> employeeInfoList = bean.getEmployeeInfoList();
                Router.getInstance().build("/sto/alipay/auth")
                        .paramParcelableArrayList("authList", (ArrayList) employeeInfoList)
                        .paramBoolean("changeAuthInfo", true)
                        .route();
            }
        });
    }


    /**
     * 查询协议签约状态
     */
    private void queryAgreentMentSignStatus() {
        // The body carries only bizType "wallet", which names the agreement whose signing status
        // is asked for.
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("bizType", "wallet");
        Call call = ApiFactory.getApiService(HomeApi.class).queryAgreetmentStatus(ReqBodyWrapper.getReqBody(maps));
        HttpManager.getInstance().execute(call, new StoResultCallBack<AgreetmentSignStatusBean>() {
            @Override
            public void success(AgreetmentSignStatusBean bean) {
                // Any response other than sign equal to "1", including a null body or a null sign,
                // counts as unsigned and shows the agreement dialog.
                if (null == bean || !TextUtils.equals("1", bean.getSign())) {
                    //显示协议签约的对话框
                    CommonAlertDialog.showWalletPrivacyDialog(SxzPersonWalletActivity.this, new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            // Dialog index 1 signs and index 2 opens the agreement page with the
                            // splash flag; any other index does nothing, so the dialog just closes
                            // without a withdrawal.
                            if (index == 1) {
                                //点击了签约提交申请
                                signAggrement();
                            } else if (index == 2) {
                                // 查看钱包相关协议
                                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=" + "951854661281910784"))
                                        .paramBoolean("splash", true)
                                        .route();
                            }
                        }
                    });
                } else {
                    // The agreement is already signed, so the withdraw screen opens at once.
                    Router.getInstance().build("/sto/mine/wallet/withdraw")
                            .paramBoolean("wallet_person", true)
                            .route();
                }
            }
        });
    }

    /**
     * Posts bizType "wallet" with sign "1". On success it ignores the response body, shows a
     * success toast and opens the same withdraw route as the already-signed path.
     */
    private void signAggrement() {
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("bizType", "wallet");
        maps.put("sign", "1");
        Call call = ApiFactory.getApiService(HomeApi.class).signAggrement(ReqBodyWrapper.getReqBody(maps));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object bean) {
                MyToastUtils.showSuccessToast("签署成功");
                Router.getInstance().build("/sto/mine/wallet/withdraw")
                        .paramBoolean("wallet_person", true)
                        .route();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume updates the balances after returning from the withdraw, recharge
        // or bill screens.
        getMyWallet();
    }

    public boolean isNeedSettingStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    private void initView() {
        tvMoney = (TextView) findViewById(R.id.tv_money);
        backAction = (RelativeLayout) findViewById(R.id.backAction);
        withdrawAction = (QMUIRoundButton) findViewById(R.id.withdrawAction);
        tvFrozen = (TextView) findViewById(R.id.tv_frozen_money);
        tvTotal = (TextView) findViewById(R.id.tv_total_money);
        llFrozen = (LinearLayout) findViewById(R.id.ll_frozen);
        llFrozenTitle = (LinearLayout) findViewById(R.id.ll_frozen_title);
        llCanUse = (LinearLayout) findViewById(R.id.ll_canuse);
    }

    /**
     * With no logged-in user no request is made, and the amount views keep whatever the layout
     * shows.
     */
    private void getMyWallet() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        Call call = ApiFactory.getApiService(UserApi.class)
                .getNewMyWallet(user.getId());
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<WalletBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(WalletBean bean) {
                if (bean != null) {
                    // The personal balance, frozen amount and total are each formatted to two
                    // decimals by CommonUtils before display.
                    tvMoney.setText(CommonUtils.formatMoneyWithTwoDecemial(bean.getPersonalBalance()));
                    tvFrozen.setText(CommonUtils.formatMoneyWithTwoDecemial(bean.getPersonalFrozenAmount()));
                    tvTotal.setText(CommonUtils.formatMoneyWithTwoDecemial(bean.getPersonalTotalBalance()));
                    // The withdraw button shows only when personalCashSwitch equals "1"; null or
                    // any other value hides it with GONE, so it takes no layout space.
                    withdrawAction.setVisibility(TextUtils.equals("1", bean.getPersonalCashSwitch()) ? View.VISIBLE : View.GONE);

                    adjustAmount = bean.getPersonalAdjustAmount();
                    frozenAmount = bean.getPersonalFrozenAmount();
                }
            }
        });
    }

}
