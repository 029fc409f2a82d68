/*
 * Lets the user enter a recharge amount on an in-app keyboard, pick one of two Alipay channels
 * from a bottom sheet, and request a recharge order from the server. The amount field controls
 * whether the clear button shows and whether the deposit button is enabled. A deposit click checks
 * the amount and opens the sheet. The chosen channel is sent to the personal or the other recharge
 * endpoint, depending on personWallet. The reply then either starts app payment, routing to the
 * success page once it completes, or routes to the QR page with the returned code and trade
 * number.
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
import android.widget.RelativeLayout;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespRechargeBean;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.pay.PayUtil;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 充值
 */
public class WalletDepositActivity extends SxzCoreThemeActivity {
    private EditText etMoney;
    private InputKeyBoard keyboardView;
    private RelativeLayout clearAction;
    private Button depositAction;
    /**
     * Selects the recharge endpoint and is passed to the success and QR pages; read from the
     * "personWallet" extra, so the employee wallet (no extra) recharges its own account.
     */
    private Boolean personWallet = true; //true 为个人账户
    private String source;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_deposit;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        // source is passed unchanged to the success and QR pages, and the value "sms_source" makes
        // the QR path close this screen.
        source=getIntent().getStringExtra("source");
        // getBooleanExtra falls back to false, so the field's initial true is always overwritten
        // here.
        personWallet = getIntent().getBooleanExtra("personWallet", false);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Clearing the text fires the watcher, which hides this button and disables deposit again.
        clearAction.setOnClickListener(v -> {
            etMoney.setText("");
        });
        depositAction.setOnClickListener(v -> {

            // Repeats the emptiness rule kept by afterTextChanged, so an empty field never reaches
            // the sheet.
            if (TextUtils.isEmpty(etMoney.getText().toString())) {
                MyToastUtils.showWarnToast("请输入金额");
                return;
            }
            // Text that parses to zero, such as "0" or "0.00", is refused before any channel is
            // offered.
            if (Double.parseDouble(etMoney.getText().toString())==0){
                MyToastUtils.showWarnToast("请输入正确的金额");
                return;
            }
            showSwitchPayDialog();



        });
        keyboardView.setOnClickListener(v -> {
        });
    }


    private void initView() {

        etMoney = findViewById(R.id.etMoney);
        keyboardView = findViewById(R.id.keyboard_view);
        clearAction = findViewById(R.id.clearAction);
        depositAction = findViewById(R.id.depositAction);

        // setFilters replaces the whole array, so only the cashier filter applies to the amount
        // field.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CashierInputFilter();
        etMoney.setFilters(filters);
        // The helper links the custom keyboard to etMoney; the instance is not kept in a field.
        new KeyBoardHelper(keyboardView, etMoney);
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                clearAction.setVisibility(TextUtils.isEmpty(etMoney.getText().toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deposit is enabled exactly when the field is non-empty; the zero check happens
                // later, on click.
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    depositAction.setEnabled(true);
                } else {
                    depositAction.setEnabled(false);
                }

            }
        };
        etMoney.addTextChangedListener(textWatcher);
    }



    /**
     * Built on first use and reused, so both items and the click handler are set up only once.
     */
    private QMUIBottomSheet payFuncBottomSheet;

    private void showSwitchPayDialog() {
        if (payFuncBottomSheet == null) {
            payFuncBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(this)
                    .addItem(R.mipmap.alipay, "支付宝快捷支付", "aliPay")
                    .addItem(R.mipmap.alipay_scan, "支付宝扫描支付", "aliPay_scan")
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        dialog.dismiss();
                        // Any tag other than "aliPay" takes the QR channel, so the scan item maps
                        // to "ALIPAY_QR".
                        if ("aliPay".equals(tag)) {
                            accountRecharge("ALIPAY_APP");
                        } else {
                            accountRecharge("ALIPAY_QR");
                        }
                    }).build();
        }
        payFuncBottomSheet.show();
    }

    WeakHashMap<String, Object> params;

    /**
     * Returns silently when no user is logged in. Otherwise it posts the amount parsed as a
     * double, the channel, the user id and a fixed user type, and passes a non-null reply on with
     * the same channel.
     */
    private void accountRecharge(String payChannel) {
        User user=LoginUserManager.getInstance().getUser();
        if (user==null){
            return;
        }
        params=new WeakHashMap<>();
        params.put("totalAmount", Double.parseDouble(etMoney.getText().toString()));
        params.put("payChannel", payChannel);
        params.put("userId", user.getId());
        params.put("userType","EMPLOYEE");
        Call call=null;
        // true uses the personal recharge call and false the other account call; both take the
        // same body.
        if (personWallet){
            call= ApiFactory
                    .getApiService(PayApi.class)
                    .personAccountRecharge(ReqBodyWrapper.getReqBody(params));
        }else {
            call= ApiFactory
                    .getApiService(PayApi.class)
                    .accountRecharge(ReqBodyWrapper.getReqBody(params));
        }

        // Each request gets a new loading dialog; a null reply is dropped, and nothing else
        // happens.
        HttpManager.getInstance().execute(call, new StoResultCallBack<RespRechargeBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespRechargeBean data) {
                if (data!=null){
                    accountRechargeSuccess(data,payChannel);
                }
            }
        });
    }

    /**
     * 充值签名成功
     */
    public void accountRechargeSuccess(RespRechargeBean rechargeBean, String payChannel) {
        // An empty body stops the app-pay channel only; the QR page does not use the body.
        if (rechargeBean == null || ("ALIPAY_APP".equals(payChannel) && TextUtils.isEmpty(rechargeBean.getBody()))) {
            return;
        }

        // The display amount is formatted from the field text as it is when the reply arrives, and
        // is sent as pay_money on both routes.
        String sMoney= BigDecimalUtils.formatMicrometer(etMoney.getText().toString());
        switch (payChannel) {
            case "ALIPAY_APP"://支付宝
                // On success it routes to the success page and closes this screen; on failure it
                // only shows a toast, so the user stays here and can try again.
                PayUtil.getInstance().zfbPay(this, rechargeBean.getBody(), false,rechargeBean.getOutTradeNo(),new PayUtil.SuccessListener() {
                    @Override
                    public void success() {
                        Router.getInstance().build("/user/sys/paySuccess")
                                .paramString("aliPay_title", "充值成功")
                                .paramString("pay_money",sMoney)
                                .paramString("source",source)
                                .paramBoolean("wallet_person",personWallet)
                                .paramString("pay_status", "充值成功")
                                .paramString("pay_description", "详情可前往账单记录中查看")
                                .route();
                        finish();
                    }

                    @Override
                    public void failed() {
                        MyToastUtils.showErrorToast("充值失败");
                    }
                });
                break;
            case "ALIPAY_QR":
                // The QR page receives the code and trade number; this screen stays open unless
                // source is "sms_source".
                Router.getInstance().build("/user/sys/AliPayCode")
                        .paramString("pay_money", sMoney)
                        .paramString("qr_code", rechargeBean.getQrCode())
                        .paramString("source",source)
                        .paramBoolean("wallet_person",personWallet)
                        .paramString("trade_no", rechargeBean.getOutTradeNo())
                        .route();
                if (TextUtils.equals("sms_source",source)){
                    finish();
                }
                break;
        }
    }


}
