/*
 * A settings screen that serves several menus from one layout: an int "type" extra picks the title
 * and which rows are made visible, and every row opens another screen or runs an action when
 * tapped. init reads the extra and then calls initView, which binds every view field and applies
 * the visibility for that type. setListener attaches the click handlers to those same fields, so
 * it relies on initView having run first. The logged-in user from LoginUserManager is read on
 * demand to gate some rows and actions. Logout clears several local caches, sends an in-process
 * broadcast, and then closes this screen.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.cache.OrgSiteControlCache;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.scan.receive.BlueWeightSettingActivity;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.version.VersionHandler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cainiao.wireless.sdk.router.Router;
import com.velmetia.scanservice.bean.member2.DeviceMemberBean;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.member2.GetMember2DataBean;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;
import com.velmetia.scanservice.methods.VelmetiaMethods;

/**
 * The view fields come in pairs: an HCommonLinearLayout that takes the click, and the
 * RelativeLayout around it whose visibility initView sets.
 */
public class UseSettingActivity extends SxzCoreThemeActivity {
    TitleLayout mTitleLayout;
    HCommonLinearLayout pushSettAction;
    HCommonLinearLayout printSettAction;
    HCommonLinearLayout updateBaseDataAction;
    HCommonLinearLayout sourceSetAction;
    HCommonLinearLayout bluetoothAction;
    HCommonLinearLayout accountSafeAction;
    HCommonLinearLayout fastEnterAction;

    TextView tvChangeAccount;
    TextView tvLoginOut;
    HCommonLinearLayout versionAction;
    RelativeLayout rlPushSettAction;
    RelativeLayout rlPrintSettAction;
    RelativeLayout rlUpdateBaseDataAction;
    RelativeLayout rlSourceSetAction;
    RelativeLayout rlBluetoothAction;
    RelativeLayout rlFastEnterAction;

    RelativeLayout rlAccountSafeAction;
    RelativeLayout rlVersionAction;
    RelativeLayout rlBluetoothWeightAction;
    HCommonLinearLayout bluetoothWeightAction;

    /**
     * The privacy and share rows are private, unlike most view fields; they are used the same way.
     */
    private HCommonLinearLayout hll_privacy;
    private HCommonLinearLayout hll_share;

    private RelativeLayout rl_privacy;
    private RelativeLayout rl_info_sheet;
    private RelativeLayout rl_third_sdk;
    private RelativeLayout rl_share;
    HCommonLinearLayout aiScanSet;
    RelativeLayout rlAiScanSet;

    /**
     * The menu variant. 0 is app settings, 1 is device management, 2 is business settings, and 3
     * is app settings with account security always shown.
     */
    private int mType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extra gives 0, so a plain launch opens the app-settings variant.
        mType = getIntent().getIntExtra("type", 0);
        initView();
    }

    @Override
    public void setListener() {
        // Most rows only route by a path string through the Router singleton and pass no
        // parameters.
        pushSettAction.setOnClickListener(v -> Router.getInstance().build("/sto/setting/push").route());
        printSettAction.setOnClickListener(v -> Router.getInstance().build("/sto/setting/smart_assistant").route());
        updateBaseDataAction.setOnClickListener(v -> Router.getInstance().build("/sto/setting/base_data").route());
        sourceSetAction.setOnClickListener(v -> Router.getInstance().build("/sto/setting/electron_form_source").route());
        // Printer selection goes through OrderHelper instead of a route path; the false flag is
        // passed through unchanged.
        bluetoothAction.setOnClickListener(v -> OrderHelper.goSelectPrinter(this, false));
        accountSafeAction.setOnClickListener(v -> Router.getInstance().build("/sto/setting/account_security").route());
        fastEnterAction.setOnClickListener(v -> {
            Router.getInstance()
                    .build("/sto/fast_enter/setting")
                    .route();
        });

        // Switching account hands the current user's token to the account picker. If no user is
        // logged in, the tap does nothing and no statistic is recorded.
        tvChangeAccount.setOnClickListener(v -> {
            User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                return;
            }
            Router.getInstance().build("/sto/select_accunt")
                    .paramString("token", user.getToken())
                    .route();
            StatisticUtils.clickStatistic("account_change_account");
        });

        bluetoothWeightAction.setOnClickListener(v -> {
            startActivity(new Intent(this, BlueWeightSettingActivity.class));
        });
        // The AI scan row also needs a logged-in user; with none, the tap is ignored and ScanUtils
        // is never called.
        aiScanSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = LoginUserManager.getInstance().getUser();
                if (user == null) {
                    return;
                }

                ScanUtils.getInstance().rechargeAiScan(UseSettingActivity.this);
            }
        });
        versionAction.setOnClickListener(v -> new VersionHandler(this).checkVersion(true));
        // This looks up tvLoginOut by id again instead of using the field. Both refer to the same
        // view, so the handler still ends up on the logout button.
        findViewById(R.id.tvLoginOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local state is wiped first: three caches are cleared and the stored image token
                // is overwritten with an empty string. Only then does the quit broadcast go out.
                ScanLocalCache.getInstance().clearAllCache();
                OrgSiteControlCache.getInstance().clearAllCache();
                HomeFunctionCache.getInstance().clearCacheData();
                StoMmkv.getInstance().save("oss_image_token", "");

                // The broadcast is sent through LocalBroadcastManager using the application
                // context, so only receivers registered in this app's process get
                // "sto.sxz.quit.login". This screen just finishes itself and does not navigate
                // anywhere.
                Intent intent = new Intent("sto.sxz.quit.login");
                LocalBroadcastManager.getInstance(AppBaseWrapper.getApplication()).sendBroadcast(intent);

                StatisticUtils.clickStatistic("account_login_out");
                finish();
            }
        });
        // The version label is filled in here and not in initView, so it depends on setListener
        // running. For example, an app version of "3.2.1" is shown as "V3.2.1".
        versionAction.setContentText("V" + DeviceUtils.getAppVersion(this));

        hll_share.setOnClickListener(view -> {
            Router.getInstance().build("/user/DownloadAppShare").route();
        });
        hll_privacy.setOnClickListener(view -> {
            // The agreement screens share one deep-link route and differ only in the fixed taskId
            // query value. Each also passes splash=true.
            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=959096083710087168")).paramBoolean("splash", true).route();
        });
        // Here the click goes on the outer RelativeLayout, not on an inner HCommonLinearLayout.
        // rl_third_sdk below works the same way.
        rl_info_sheet.setOnClickListener(view -> {
            //个人信息清单
            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1037741625289347072")).paramBoolean("splash", true).route();
        });
        rl_third_sdk.setOnClickListener(view -> {
            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1037737365164134400")).paramBoolean("splash", true).route();
        });
    }

    private void initView() {
        mTitleLayout = findViewById(R.id.toolbar_layout);
        pushSettAction = findViewById(R.id.pushSettAction);
        printSettAction = findViewById(R.id.printSettAction);
        updateBaseDataAction = findViewById(R.id.updateBaseDataAction);
        sourceSetAction = findViewById(R.id.sourceSetAction);
        bluetoothAction = findViewById(R.id.bluetoothAction);
        accountSafeAction = findViewById(R.id.accountSafeAction);
        tvChangeAccount = findViewById(R.id.tvChangeAccountAction);
        aiScanSet = findViewById(R.id.aiScanSet);
        versionAction = findViewById(R.id.versionAction);
        bluetoothWeightAction = findViewById(R.id.bluetoothWeightAction);
        fastEnterAction = findViewById(R.id.fastEnterSet);

        rlPushSettAction = findViewById(R.id.rlPushSettAction);
        rlPrintSettAction = findViewById(R.id.rlPrintAction);
        rlUpdateBaseDataAction = findViewById(R.id.rlUpdateBaseDataAction);
        rlSourceSetAction = findViewById(R.id.rlSourceSetAction);
        rlBluetoothAction = findViewById(R.id.rlBluetoothAction);
        rlAccountSafeAction = findViewById(R.id.rlAccountSafeAction);
        rlAiScanSet = findViewById(R.id.rlAiScanSet);
        rlVersionAction = findViewById(R.id.rlVersionAction);
        rlBluetoothWeightAction = findViewById(R.id.rlBluetoothWeightAction);
        rlFastEnterAction = findViewById(R.id.rlFastEnterSet);

        tvLoginOut = findViewById(R.id.tvLoginOut);

        rl_share = findViewById(R.id.rl_share);
        hll_share = findViewById(R.id.hll_share);
        rl_privacy = findViewById(R.id.rl_privacy);
        rl_info_sheet = findViewById(R.id.rl_personal_info_sheet);
        rl_third_sdk = findViewById(R.id.rl_third_sdk);
        hll_privacy = findViewById(R.id.hll_privacy);

        // Rows are only ever set to VISIBLE here; no row is hidden. A row not listed for the
        // current type keeps whatever visibility the layout gives it. A type outside 0 to 3 sets
        // no title and changes no row.
        if (mType == 0) {
            //应用设置
            mTitleLayout.setTitle("应用设置");
            rlUpdateBaseDataAction.setVisibility(View.VISIBLE);
            tvChangeAccount.setVisibility(View.VISIBLE);

            rlVersionAction.setVisibility(View.VISIBLE);
            tvLoginOut.setVisibility(View.VISIBLE);
            User user = LoginUserManager.getInstance().getUser();
            // In type 0 the account-security row appears only for a non-null user whose employee
            // type is 1. Type 3 shows that row with no check at all.
            if (user!=null&&user.getEmployeeType() == 1) {
                rlAccountSafeAction.setVisibility(View.VISIBLE);
            }

            rl_share.setVisibility(View.VISIBLE);
            rl_privacy.setVisibility(View.VISIBLE);
            rl_third_sdk.setVisibility(View.VISIBLE);
            rl_info_sheet.setVisibility(View.VISIBLE);
        } else if (mType == 1) {
            //设备管理
            mTitleLayout.setTitle("设备管理");
            rlBluetoothAction.setVisibility(View.VISIBLE);
            rlBluetoothWeightAction.setVisibility(View.VISIBLE);
        } else if (mType == 2) {
            //业务设置
            mTitleLayout.setTitle("业务设置");
            rlPushSettAction.setVisibility(View.VISIBLE);
            rlPrintSettAction.setVisibility(View.VISIBLE);
            rlSourceSetAction.setVisibility(View.VISIBLE);
            rlAiScanSet.setVisibility(View.VISIBLE);
            rlFastEnterAction.setVisibility(View.VISIBLE);
        } else if (mType == 3) {
            mTitleLayout.setTitle("应用设置");
            rlAccountSafeAction.setVisibility(View.VISIBLE);

            rlVersionAction.setVisibility(View.VISIBLE);
            tvLoginOut.setVisibility(View.VISIBLE);

            rl_share.setVisibility(View.VISIBLE);
            rl_privacy.setVisibility(View.VISIBLE);
            rl_third_sdk.setVisibility(View.VISIBLE);
            rl_info_sheet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a loading dialog, calls login2 for userName, and dismisses the dialog on both the
     * success and the error callback. On success it opens the speed-scan screen with the member's
     * expiry details. On failure it picks a different speed_pay_type or shows a toast, depending
     * on the error message.
     */
    private void toGoSpeedScan(String userName){
        CommonLoadingDialog loadingDialog=new CommonLoadingDialog(this);
        loadingDialog.show();
        Log.i("PRETTY_LOGGER","请求userName:"+userName);
        VelmetiaMethods.getInstance(this).login2(this, userName, new OnLogin2BackListener() {
            @Override
            public void onBack(GetMember2BackData backData) {
                loadingDialog.dismiss();
                Log.i("PRETTY_LOGGER","login2 backData: "+backData.toString());
                // A successful reply whose data is null navigates nowhere; by this point the
                // dialog has already been dismissed. Data without a device member is not handled.
                if (backData.isSuccess()) {
                    GetMember2DataBean doClassBean = backData.getData();
                    if (doClassBean != null) {
                        DeviceMemberBean deviceMember = doClassBean.getDeviceMember();
                        int expire_status = deviceMember.getExpireStatus();
                        String expire_date = deviceMember.getExpireDate();
                        String expire_username = deviceMember.getUserName();
                        // These bundle keys, including "exprie_date", are what the
                        // /user/ai/speedscan screen receives, so renaming any of them breaks the
                        // hand-off. The speed_pay_type here is the server's expire status.
                        Bundle bundle = new Bundle();
                        bundle.putString("exprie_date", expire_date);
                        bundle.putString("expire_username", expire_username);
                        bundle.putInt("speed_pay_type", expire_status);
                        // The success path navigates with ARouter, while both failure paths reach
                        // the same path through Router.paramBundle.
                        ARouter.getInstance().build("/user/ai/speedscan").with(bundle).navigation();
                    }
                }else {
                    String msg=backData.getErrorMessage();
                    // The "needExchangeBind" message leads to pay type 5, and the whole reply is
                    // serialised to JSON under "speed_json" for the next screen.
                    if ("needExchangeBind".equals(msg)){//需要绑定
                        Bundle bundle=new Bundle();
                        bundle.putString("expire_username",userName);
                        bundle.putInt("speed_pay_type", 5);
                        bundle.putString("speed_json", GsonUtils.toJson(backData));
                        Router.getInstance().build("/user/ai/speedscan").paramBundle(bundle).route();
                    }else if (msg.contains("充值")){
                        Bundle bundle=new Bundle();
                        bundle.putString("expire_username",userName);
                        bundle.putInt("speed_pay_type", 4);
                        Router.getInstance().build("/user/ai/speedscan").paramBundle(bundle).route();
                    }else {
                        MyToastUtils.showErrorToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error only closes the dialog; the user gets no message and no
                // navigation happens.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Returning false turns off the base theme activity's fast float view for this screen.
     */
    @Override
    public boolean useFastFloatView() {
        return false;
    }
}
