/*
 * Charges a customer by scanning the payment code shown on their phone: each decoded code is sent
 * as the authCode of a payment request on the ALIPAY_BAR_CODE channel. init reads the order extras
 * once, and scanSuccess then picks one of three requests: a batch over the checked orders in
 * orderList, a payment with no order number when the NoOrderNo extra is 1, or a single payment for
 * orderId. Every success callback routes to the receipt-success screen with the amount charged and
 * finishes the activity, while every failure callback resumes scanning.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ReqAlipayOrdersBean;
import cn.jaldavo.sxz.core.bean.RespOrderListBean;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 扫付款码
 */
public class QrcodePaymentActivity extends BaseScanCenterAct {
    private String orderId = "";
    private String realPrice = "";
    /**
     * Holds -1 when the NoOrderNo extra is absent; only NO_ORDERNO selects the no-order request.
     */
    private int mNoOrderNo = -1;
    private ArrayList<RespOrderListBean> orderList = null;
    private User loginUser = null;
    /**
     * Last non-empty code that was handled. It starts as the empty string, so an empty scan result
     * counts as a repeat and only resumes scanning.
     */
    private String scanResultData = "";
    /**
     * 无订单编号
     */
    public static final int NO_ORDERNO = 1;

    public static final String NO_ORDERNO_KEY = "NoOrderNo";

    @Override
    public int getLayoutId() {
        // Sets the window full-screen as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_qrcode_payment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTopTitle("扫一扫收款");

        Intent intent = getIntent();
        loginUser = LoginUserManager.getInstance().getUser();
        // These extra keys are the same strings that QrcodeReceiptsActivity passes in its routes.
        mNoOrderNo = intent.getIntExtra(NO_ORDERNO_KEY, -1);
        orderId = intent.getStringExtra("orderId");
        realPrice = intent.getStringExtra("realPrice");
        orderList = intent.getParcelableArrayListExtra("orders");
    }

    @Override
    public void scanSuccess(String resultData) {
        // Scanning pauses before any request starts. A repeated code resumes it at once, every
        // failure callback resumes it with openScanCode, and success finishes the screen.
        pauseScanCode();

        //防止扫码一次出现多次二维码内容解析
        if(TextUtils.equals(this.scanResultData,resultData)){
            // scanResultData keeps the last code even after a failed request, so scanning that
            // same code again only resumes scanning; a different code is needed to retry.
            openScanCode();
            return;
        }

        if(!TextUtils.isEmpty(resultData)){
            this.scanResultData = resultData;
        }

        // A non-empty orderList takes precedence over both orderId and the NoOrderNo flag.
        if (null != orderList && !orderList.isEmpty()) {
            morePayment(resultData);
        } else {
            singlePayment(resultData);
        }
    }


    private void morePayment(String code) {
        if (null == orderList || orderList.isEmpty()) {
            return;
        }

        String title = "寄件";
        List<ReqAlipayOrdersBean> beans = new ArrayList<>();
        double finalPaySumMoney = 0;
        for (RespOrderListBean respOrderListBean : orderList) {
            // Unchecked orders are left out of both the request and the total; if none is checked,
            // the request still goes out with an empty payOrders list.
            if (!respOrderListBean.isChecked()) {
                continue;
            }
            // Each checked order's amount is tranFee plus rewardPrice, with empty strings counting
            // as 0. For example, 12 and 3.5 give 15.5, and a second checked order of 10 brings the
            // total to 25.5. A non-numeric string makes parseDouble throw NumberFormatException.
            double tranFee = TextUtils.isEmpty(respOrderListBean.getTranFee()) ? 0 : Double.parseDouble(respOrderListBean.getTranFee());
            double rewardPriceDouble = TextUtils.isEmpty(respOrderListBean.getRewardPrice()) ? 0 : Double.parseDouble(respOrderListBean.getRewardPrice());
            double paySumMoney = BigDecimalUtils.add(tranFee, rewardPriceDouble);

            finalPaySumMoney = BigDecimalUtils.add(finalPaySumMoney, paySumMoney);

            ReqAlipayOrdersBean resp = new ReqAlipayOrdersBean();
            resp.setTotalAmount(CommonUtils.getFormatterNum(paySumMoney));
            resp.setTitle(title);
            resp.setOrderNo(CommonUtils.checkIsEmpty(respOrderListBean.getOrderId()));
            //支付宝扫付款码支付
            resp.setPayChannel("ALIPAY_BAR_CODE");
            resp.setSystemCode("APP");
            resp.setPayerType("USER");
            // Every bean carries the same scanned code as its authCode, so the whole batch is
            // charged against one customer code.
            resp.setAuthCode(code);
            resp.setEmpCode(loginUser == null ? "" : loginUser.getCode());
            beans.add(resp);
        }

        // 发起多单支付
        Map<String, Object> params = new HashMap<>();
        params.put("payOrders", beans);
        Call wrapperCall = ApiFactory.getApiService(PayApi.class).ordersPay(ReqBodyWrapper.getReqBody(params));
        // Copied into a final local so the anonymous callback can capture it; on success this
        // summed total is shown rather than realPrice.
        final double paidSumMoney = finalPaySumMoney;
        HttpManager.getInstance().execute(wrapperCall, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this, "收款中")) {

            @Override
            public void success(Object o) {
                Router.getInstance().build("/scan/SUCCESS_RECEIPTS")
                        .paramString("realPrice", CommonUtils.getFormatterNum(paidSumMoney))
                        .route();

                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                // Base failure handling runs first, and then scanning resumes so the customer can
                // present a code again.
                super.onFailure(code, message);
                openScanCode();
            }
        });
    }

    private void singlePayment(String code) {
        // Only a value of NO_ORDERNO (1) reaches alipayNoOrderNo; the default -1 and any other
        // value charge the single order in orderId.
        if (mNoOrderNo != -1 && mNoOrderNo == NO_ORDERNO) {
            alipayNoOrderNo(code);
        } else {
            alipay(code);
        }
    }

    /**
     * Charges realPrice as a stand-alone collection titled 在线收款, without an order number, payer
     * type or employee code.
     */
    private void alipayNoOrderNo(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("totalAmount", CommonUtils.checkIsEmpty(realPrice));
        params.put("title", "在线收款");
        //支付宝扫付款码支付
        params.put("payChannel", "ALIPAY_BAR_CODE");
        params.put("systemCode", "APP");
        params.put("authCode", code);
        Call resp = ApiFactory.getApiService(PayApi.class).noOrderPay(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(resp, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this, "收款中")) {

            @Override
            public void success(Object o) {
                Router.getInstance().build("/scan/SUCCESS_RECEIPTS")
                        .paramString("realPrice", realPrice)
                        .route();
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                openScanCode();
            }
        });
    }

    /**
     * Wraps the single order in a one-element payOrders list, so it uses the same ordersPay
     * request and bean fields as the batch path, with realPrice as the amount.
     */
    private void alipay(String code) {
        List<ReqAlipayOrdersBean> beans = new ArrayList<>();
        ReqAlipayOrdersBean resp = new ReqAlipayOrdersBean();
        resp.setTotalAmount(CommonUtils.checkIsEmpty(realPrice));
        resp.setTitle("寄件");
        resp.setOrderNo(CommonUtils.checkIsEmpty(orderId));
        //支付宝扫付款码支付
        resp.setPayChannel("ALIPAY_BAR_CODE");
        resp.setSystemCode("APP");
        resp.setPayerType("USER");
        resp.setAuthCode(code);
        resp.setEmpCode(loginUser == null ? "" : loginUser.getCode());
        beans.add(resp);

        Map<String, Object> params = new HashMap<>();
        params.put("payOrders", beans);
        Call wrapperCall = ApiFactory.getApiService(PayApi.class).ordersPay(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(wrapperCall, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this, "收款中")) {

            @Override
            public void success(Object o) {
                Router.getInstance().build("/scan/SUCCESS_RECEIPTS")
                        .paramString("realPrice", realPrice)
                        .route();
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                openScanCode();
            }
        });
    }
}
