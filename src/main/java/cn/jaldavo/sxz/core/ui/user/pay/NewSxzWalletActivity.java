/*
 * Shows the signed-in user's wallet (available balance, frozen amount and total) and routes to pay
 * settings, top-up, bill lists and withdrawal. init sets the status bar colour, runs the base
 * setup, binds the views and shows a one-button notice that the wallet is going offline and the
 * balance should be withdrawn. The amounts are fetched again from the user service on every
 * onResume. Withdrawal first asks the home service whether the wallet agreement is signed. If it
 * is not, a privacy dialog offers to sign it, which leads on to withdrawal, or to open the
 * agreement page. The adjust and frozen amounts from the last fetch are kept in fields and
 * forwarded to the frozen-bill list.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AgreetmentSignStatusBean;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.contrarywind.listener.OnItemSelectedListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.WeakHashMap;

import retrofit2.Call;

public class NewSxzWalletActivity extends SxzCoreThemeActivity {
    private RelativeLayout backAction, walletSettingAction;
    private TextView depositAction, withdrawAction;
    private TextView tvMoney, tvFrozen, tvInfo, tvTotal;
    private RelativeLayout rlCanUse, rlFrozen;

    /**
     * Raw, unformatted strings from the most recent wallet response, written only by getMyWallet's
     * success callback; until one arrives they are null when the frozen row forwards them.
     */
    private String adjustAmount;
    private String frozenAmount;


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_sxz_wallet;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices skip this
        // and keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(0xFFFE7621);
            }
        }
        super.init(savedInstanceState);
        initView();

        // Shown on every init call; the only action just dismisses the dialog, and the screen
        // stays usable behind it.
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "提示", "工号钱包即将下线，请尽快将余额提现", true, "我知道了", new


                QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void setListener() {
        backAction.setOnClickListener(view -> onBackPressed());
        walletSettingAction.setOnClickListener(view -> {
            // Taps for which ViewClickUtils.isFastClick() reports true are dropped, so a burst of
            // taps does not route to the same page repeatedly; every button below uses the same
            // guard.
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/wallet/paycenter").route();
            }
        });
        depositAction.setOnClickListener(view -> {
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/wallet/invest").route();
            }
        });
        withdrawAction.setOnClickListener(view -> {
            if (!ViewClickUtils.isFastClick()) {
                // Withdrawal does not route directly: it goes through the agreement check, which
                // decides between the withdraw page and the privacy dialog.
                queryAgreentMentSignStatus();
            }
        });

        rlCanUse.setOnClickListener(view -> {
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/bill/main").route();
            }
        });

        rlFrozen.setOnClickListener(view -> {
            if (!ViewClickUtils.isFastClick()) {

                // Passes the two strings saved by the last getMyWallet success as route
                // parameters.
                Router.getInstance().build("/sto/fozen/bill/list").paramString("adjustAmount", adjustAmount)
                        .paramString("frozenAmount", frozenAmount).route();
            }
        });
    }

    /**
     * Posts bizType=wallet to the agreement-status endpoint. A body whose sign is exactly "1"
     * opens the withdraw page. A null body or any other sign value, including null, shows the
     * privacy dialog instead.
     */
    private void queryAgreentMentSignStatus() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("bizType", "wallet");
        Call call = ApiFactory.getApiService(HomeApi.class).queryAgreetmentStatus(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<AgreetmentSignStatusBean>() {
            @Override
            public void success(AgreetmentSignStatusBean agreetmentSignStatusBean) {
                if (agreetmentSignStatusBean != null && TextUtils.equals("1", agreetmentSignStatusBean.getSign())) {
                    Router.getInstance().build("/sto/mine/wallet/withdraw").route();
                } else {
                    CommonAlertDialog.showWalletPrivacyDialog(NewSxzWalletActivity.this, new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            // Index 1 signs the agreement and index 2 opens the agreement page
                            // with the fixed taskId and splash=true; any other index does nothing,
                            // leaving the user on the wallet screen.
                            if (index == 1) {
                                signAggrement();
                            } else if (index == 2) {
                                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=" + "951854661281910784")).paramBoolean("splash", true).route();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts bizType=wallet with sign="1". On success it toasts and routes to withdrawal whatever
     * the body contains, so the status query is not repeated before withdrawing.
     */
    private void signAggrement() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("bizType", "wallet");
        map.put("sign", "1");
        Call call = ApiFactory.getApiService(HomeApi.class).signAggrement(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object o) {
                MyToastUtils.showSuccessToast("签署成功");
                Router.getInstance().build("/sto/mine/wallet/withdraw").route();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on each resume rather than once in init, so coming back from top-up, withdraw
        // or bill pages shows current amounts.
        getMyWallet();
    }

    /**
     * The view fields stay null until this runs; init calls it right after the base setup.
     */
    private void initView() {
        tvMoney = findViewById(R.id.tv_money);
        backAction = findViewById(R.id.backAction);
        walletSettingAction = findViewById(R.id.walletSettingAction);
        depositAction = findViewById(R.id.depositAction);
        withdrawAction = findViewById(R.id.withdrawAction);
        tvFrozen = findViewById(R.id.tv_frozen_money);
        tvInfo = findViewById(R.id.tv_info);
        tvTotal = findViewById(R.id.tv_total_money);

        rlCanUse = findViewById(R.id.rl_can_user);
        rlFrozen = findViewById(R.id.rl_frozen);
    }

    // 获取我的钱包
    private void getMyWallet() {
        User user = LoginUserManager.getInstance().getUser();
        // With no signed-in user no request is made, and the amount views keep whatever the layout
        // shows.
        if (user == null) {
            return;
        }
        Call call = ApiFactory.getApiService(UserApi.class).getNewMyWallet(user.getId());
        // The request is tied to this screen's request id, and a loading dialog is shown while it
        // runs.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<WalletBean>(new CommonLoadingDialog(this)) {

            @Override
            public void success(WalletBean cashBagInfo) {
                if (cashBagInfo != null) {
                    // Only an empEnable of exactly "0" selects the paused-unfreeze message. Any
                    // other value, including null, since TextUtils.equals("0", null) is false,
                    // selects the message that amounts become available automatically when due.
                    if (TextUtils.equals("0", cashBagInfo.getEmpEnable())) {
                        tvInfo.setText("当前工号状态异常，暂停解冻");
                    } else {
                        tvInfo.setText("达到期限后，金额自动变为可用");
                    }
                    // Displayed values go through formatMoneyWithTwoDecemial, while the fields
                    // below keep the raw strings.
                    tvMoney.setText(CommonUtils.formatMoneyWithTwoDecemial(cashBagInfo.getBalance()));
                    tvFrozen.setText(CommonUtils.formatMoneyWithTwoDecemial(cashBagInfo.getFrozenAmount()));
                    tvTotal.setText(CommonUtils.formatMoneyWithTwoDecemial(cashBagInfo.getTotalBalance()));

                    adjustAmount = cashBagInfo.getAdjustAmount();
                    frozenAmount = cashBagInfo.getFrozenAmount();
                }
            }
        });
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    public boolean isNeedSettingStatusBar() {
        return true;
    }
}
