/*
 * Shows the account-security rows for the current account. Each time the screen resumes, it fills
 * the real-name and phone rows from a JSON record stored in SPUtils under "person_account_info".
 * init runs initView to bind the row views, and setListener then attaches click handlers to those
 * same fields. Tapping the phone row logs a statistic and shows a confirm dialog. Confirming
 * clears three local caches and sends a local quit-login broadcast.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.cache.OrgSiteControlCache;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * description：账号安全
 */
public class AccountSafeActivity extends SxzCoreThemeActivity {

    private HCommonLinearLayout certificationAction, updatePhoneAction, updatePWAction, deviceListAction;
    private User user;
    private WuTongAccountInfo info;
    private TextView tvPersonNum;
    /**
     * Format template with a single %s, which showChangePhoneTip fills with the bound mobile
     * number.
     */
    private String message = "当前绑定的手机号为【%s】，如需更换，请直接使用新手机登录\n请注意联系网点管理员修改工号资料手机号，否则会导致无法匹配到工号。";

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record is re-read on every resume, so changes saved by other screens appear when the
        // user comes back.
        String personInfo = SPUtils.getInstance(getApplicationContext()).getString("person_account_info");
        // If nothing is stored, info keeps its previous value, which is null on the first resume,
        // and the rows keep their layout defaults.
        if (!TextUtils.isEmpty(personInfo)) {
            info = JSON.parseObject(personInfo, new TypeReference<WuTongAccountInfo>() {
            });
        }
        if (info != null) {
            // A non-empty real name is shown with a verified suffix; an empty or missing one shows
            // the unverified label instead.
            if (!TextUtils.isEmpty(info.getRealName())) {
                certificationAction.setContentText(info.getRealName() + "(已实名)");
            } else {
                certificationAction.setContentText("未实名");
            }
            updatePhoneAction.setContentText(info.getMobile());
        }
    }

    @Override
    public void setListener() {
        certificationAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes without checking info, so the tap opens this page even when the account
                // is not verified.
                Router.getInstance().build("/user/RealNameSuc").route();
            }
        });

        updatePhoneAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is recorded before the dialog is checked, so it is logged even
                // when no dialog appears.
                StatisticUtils.clickStatistic("account_safe_real_change_mobile");
                showChangePhoneTip();
            }
        });

    }

    private void initView() {
        tvPersonNum = findViewById(R.id.tv_personNum);
        certificationAction = findViewById(R.id.certificationAction);
        updatePhoneAction = findViewById(R.id.updatePhoneAction);
        updatePWAction = findViewById(R.id.updatePWAction);
        deviceListAction = findViewById(R.id.deviceListAction);
    }

    private void showChangePhoneTip() {
        // The dialog appears only when a parsed record has a non-empty mobile; otherwise the tap
        // shows nothing.
        if (info != null && !TextUtils.isEmpty(info.getMobile())) {
            QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this);
            dialogBuilder.setTitle("更换绑定的手机号？")
                    .setMessage(String.format(message, info.getMobile()))
                    .addAction("取消", (dialog, index) -> {
                        dialog.dismiss();
                    })
                    .addAction("重新登录", (dialog, index) -> {
                        dialog.dismiss();
                        // The scan, site-control and home-function caches are cleared before the
                        // broadcast is sent.
                        ScanLocalCache.getInstance().clearAllCache();
                        OrgSiteControlCache.getInstance().clearAllCache();
                        HomeFunctionCache.getInstance().clearCacheData();

                        Intent tokenIntent = new Intent("sto.sxz.quit.login");
                        // The broadcast goes through LocalBroadcastManager on the application
                        // object, so it stays inside this app's process.
                        LocalBroadcastManager.getInstance(AppBaseWrapper.getApplication()).sendBroadcast(tokenIntent);

                        StatisticUtils.clickStatistic("account_login_out");
                    })
                    .create().show();
        }
    }
}
