/*
 * Pay-settings screen with a payment-password row and an Alipay binding row. init reads the
 * wallet_person extra, defaulting to false, and binds both rows. Each onResume re-queries the pay
 * service for the user's Alipay binding and updates that row's text. The password row forwards the
 * same wallet_person flag to the password route.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespBindPayBean;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import retrofit2.Call;

public class PayManageActivity extends SxzCoreThemeActivity {

    private HCommonLinearLayout payPWAction;
    private HCommonLinearLayout aliPayBindAction;


    /**
     * Both are written only by getBindPayInfo's callback and reflect the last response; aliAccount
     * holds the raw email while the row shows a formatted one.
     */
    Boolean hasBindPay = false;
    String aliAccount;

    boolean personWallet = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_manage;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        personWallet = getIntent().getBooleanExtra("wallet_person",false);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume, so the binding row reflects changes made while this screen was
        // hidden.
        getBindPayInfo();
    }

    @Override
    public void setListener() {
        //支付密码
        payPWAction.setOnClickListener(v -> Router.getInstance().build("/sto/mine/wallet/paycenter/password").paramBoolean("wallet_person",personWallet).route());
    }

    private void initView() {
        payPWAction = findViewById(R.id.payPWAction);
        aliPayBindAction = findViewById(R.id.aliPayBindAction);
    }

    // 获取绑定支付宝信息
    private void getBindPayInfo() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // Sends the user id with the fixed value "3"; with no signed-in user nothing is requested
        // and the row keeps its layout text.
        Call call = ApiFactory.getApiService(PayApi.class).isBindAlipay(user.getId(), "3");
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespBindPayBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespBindPayBean bindPayBean) {
                // Any non-null body counts as bound and shows its email through getEmailFormat. A
                // null body shows the not-bound text and clears the flag.
                if (bindPayBean != null) {
                    aliAccount = bindPayBean.getEmail();
                    aliPayBindAction.setContentText(CommonUtils.getEmailFormat(bindPayBean.getEmail()));
                    hasBindPay = true;
                } else {
                    aliPayBindAction.setContentText("未绑定支付宝");
                    hasBindPay = false;
                }
            }
        });
    }

}
