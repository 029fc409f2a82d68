/*
 * Shows the payment password menu and switches its rows according to whether the server reports a
 * password as set. Each onResume queries either the personal-wallet or the employee endpoint,
 * chosen by the wallet_person extra read in init. The callback toggles the set row against the
 * update group and records in ifSetPw that an answer arrived. The three click handlers route to
 * the same password page with a different start_type and pass the wallet flag on, but only once
 * ifSetPw is true.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import cn.jaldavo.android.base.http.HttpResult;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

import java.util.Map;

import retrofit2.Call;

public class PayPWManagerActivity extends SxzCoreThemeActivity {

    private HCommonLinearLayout setPWAction;
    private LinearLayout updatePWLayout;
    private HCommonLinearLayout updatePWAction;
    private HCommonLinearLayout resetPWAction;
    /**
     * True only after the status query returned a non-null map; it is false before the first
     * answer, after a null body and after a failure, so taps on the three rows do nothing until
     * then.
     */
    private boolean ifSetPw = false;
    /**
     * Chooses the status endpoint, hides the update row when true, and is forwarded to the
     * password page as wallet_person.
     */
    private Boolean personWalletEnter=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pwmanager;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        // Read after initView; the query in onResume depends on this value.
        personWalletEnter = getIntent().getBooleanExtra("wallet_person",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried again on every resume, so the rows reflect a password set or changed on the
        // routed page once this screen is shown again.
        validateSetPayPW();
    }

    @Override
    public void setListener() {
        setPWAction.setOnClickListener(v -> {
            // Routes with SET_PAY_PW; this row is visible only when the reported status is not
            // "1".
            if (ifSetPw){
                Router.getInstance().build("/sto/mine/wallet/paycenter/password/update")
                        .paramString("start_type", SetPayPwFragment.SET_PAY_PW).paramBoolean("wallet_person",personWalletEnter)
                        .route();
            }
        });
        updatePWAction.setOnClickListener(v -> {
            if (ifSetPw)
                Router.getInstance().build("/sto/mine/wallet/paycenter/password/update")
                        .paramString("start_type", SetPayPwFragment.UPDATE_PAY_PW).paramBoolean("wallet_person",personWalletEnter)
                        .route();
        });
        resetPWAction.setOnClickListener(v -> {
            if(ifSetPw){
                Router.getInstance().build("/sto/mine/wallet/paycenter/password/update")
                        .paramString("start_type", SetPayPwFragment.RESET_PAY_PW).paramBoolean("wallet_person",personWalletEnter)
                        .route();
            }
        });
    }


    private void initView() {
        setPWAction = (HCommonLinearLayout) findViewById(R.id.setPWAction);
        updatePWLayout = (LinearLayout) findViewById(R.id.updatePW_layout);
        updatePWAction = (HCommonLinearLayout) findViewById(R.id.updatePWAction);
        resetPWAction = (HCommonLinearLayout) findViewById(R.id.resetPWAction);
    }

    /**
     * Does nothing without a logged-in user, leaving ifSetPw unchanged; the request runs under
     * getRequestId() and shows a CommonLoadingDialog while it is pending.
     */
    private void validateSetPayPW() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null)
            return;
        Call<HttpResult<Map<String, String>>> call;
        if (personWalletEnter) {
            call = ApiFactory.getApiService(PayApi.class).validatePersonSetPayPW("EMPLOYEE", user.getId());
        } else {
            call = ApiFactory.getApiService(PayApi.class).validateSetPayPW("EMPLOYEE", user.getId());
        }
        HttpManager.getInstance().execute(call, getRequestId(),
                new StoResultCallBack<Map<String, String>>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(Map<String, String> map) {
                        if (map != null) {
                            // Status "1" hides the set row and shows the update group; any other
                            // value, including a missing key, shows the set row and hides the
                            // group.
                            if ("1".equals(map.get("status"))) { //已设置支付密码
                                setPWAction.setVisibility(View.GONE);
                                updatePWLayout.setVisibility(View.VISIBLE);
                                // In the personal wallet the update row is hidden while the rest
                                // of the group stays visible.
                                updatePWAction.setVisibility(personWalletEnter ? View.GONE : View.VISIBLE);

                            } else {             //没有设置支付密码
                                updatePWLayout.setVisibility(View.GONE);
                                setPWAction.setVisibility(View.VISIBLE);
                            }
                            // Set for either status, so the flag means the status is known, not
                            // that a password exists.
                            ifSetPw = true;
                        }else{
                            ifSetPw =false;
                        }
                    }
                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // A failed query also blocks all three routes until a later resume
                        // succeeds.
                        ifSetPw =false;
                    }
                });
    }
}
