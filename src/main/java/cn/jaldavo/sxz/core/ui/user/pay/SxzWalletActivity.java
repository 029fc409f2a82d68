/*
 * Shows a simpler employee wallet screen. init fetches the wallet once for the logged-in user with
 * the type "EMPLOYEE" and shows the balance string as returned. The buttons route to pay center,
 * recharge, withdraw and the business help page, each behind a fast-click guard. Unlike the
 * personal wallet, withdraw opens directly with no agreement check, and the balance is not fetched
 * again on resume.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

import retrofit2.Call;

/**
 * 快递员端-钱包
 */
public class SxzWalletActivity extends SxzCoreThemeActivity {

    private TextView tvMoney;
    private RelativeLayout backAction, walletSettingAction;
    private Button depositAction, withdrawAction;
    private TextView issueAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sxz_wallet;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(0xFFFE7621);
            }
        }
        super.init(savedInstanceState);
        initView();
        // The fetch happens only here, so the shown balance stays as it was after returning from
        // recharge or withdraw until the activity is created again.
        getMyWallet();
    }

    @Override
    public void setListener() {
        backAction.setOnClickListener(v -> onBackPressed());
        walletSettingAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                // isFastClick guards each route so a double tap does not open the screen twice.
                Router.getInstance().build("/sto/mine/wallet/paycenter").route();
            }
        });
        depositAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/wallet/invest").route();
            }
        });
        withdrawAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/wallet/withdraw").route();
            }
        });
        issueAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                // Opens the help screen with issue_item 1, which that screen reads to choose its
                // entry.
                Router.getInstance().build("/sto/setting/biz_help")
                        .paramInt("issue_item", 1)
                        .route();
            }
        });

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
        walletSettingAction = (RelativeLayout) findViewById(R.id.walletSettingAction);
        depositAction = (Button) findViewById(R.id.depositAction);
        withdrawAction = (Button) findViewById(R.id.withdrawAction);
        issueAction = (TextView) findViewById(R.id.issueAction);
    }

    /**
     * Returns without a request when no user is logged in, leaving the layout's own text in
     * tvMoney.
     */
    private void getMyWallet() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        Call call = ApiFactory.getApiService(UserApi.class)
                .getMyWallet(user.getId(), "EMPLOYEE");
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<WalletBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(WalletBean bean) {
                if (bean != null) {
                    // getBalance is set as returned, with no two-decimal formatting as in the
                    // personal wallet; a null bean leaves the text unchanged.
                    tvMoney.setText(bean.getBalance());
                }
            }
        });
    }

}
