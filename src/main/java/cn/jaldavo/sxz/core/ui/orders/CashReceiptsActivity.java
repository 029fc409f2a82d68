/*
 * Cash-collection screen: it reads order data from the launching Intent, shows the amount due, and
 * on the button tap posts a cash payment through PayApi, then opens the receipt-success route and
 * closes. init computes the displayed total, and the click listener makes the same orders-list
 * check to pick morePayment or singlePayment. singlePayment then chooses between the
 * no-order-number endpoint and a one-entry order request built from orderId and realPrice. Each
 * request path navigates only when its callback receives non-null data, so a null result leaves
 * the screen open.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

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
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 现金收款界面
 */
public class CashReceiptsActivity extends SxzCoreThemeActivity {

    private String orderId = "";
    private String realPrice = "";
    /**
     * Stays -1 when the extra is absent; only the value NO_ORDERNO (1) sends singlePayment to the
     * no-order-number endpoint.
     */
    private int mNoOrderNo = -1;

    //初始化标题控件
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvMoney;
    private QMUIRoundButton btnCash;

    /**
     * A null or empty list makes both the displayed amount and the payment fall back to the
     * single-order extras orderId and realPrice.
     */
    private ArrayList<RespOrderListBean> orderList = null;

    private User loginUser = null;
    public static final String NO_ORDERNO_KEY = "NoOrderNo";
    //无单号商品
    public static final int NO_ORDERNO = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_receipts;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        tvMoney = findViewById(R.id.tvMoney);
        btnCash = findViewById(R.id.btnCash);
        mNoOrderNo = getIntent().getIntExtra(NO_ORDERNO_KEY, -1);
        orderId = getIntent().getStringExtra("orderId");
        realPrice = getIntent().getStringExtra("realPrice");
        loginUser = LoginUserManager.getInstance().getUser();

        orderList = getIntent().getParcelableArrayListExtra("orders");
        if (orderList != null && !orderList.isEmpty()) {
            // Only checked orders count, each adding tranFee plus rewardPrice, with blank fields
            // taken as 0.00. For example, fees "12.00" and "3.50" add 15.5. A non-numeric field
            // makes Double.parseDouble throw NumberFormatException.
            double paySumMoney = 0L;
            for (RespOrderListBean order : orderList) {
                if (order.isChecked()) {
                    double tranFee = Double.parseDouble(TextUtils.isEmpty(order.getTranFee()) ? "0.00" : order.getTranFee());
                    double rewardPrice = Double.parseDouble(TextUtils.isEmpty(order.getRewardPrice()) ? "0.00" : order.getRewardPrice());

                    paySumMoney = BigDecimalUtils.add(paySumMoney, BigDecimalUtils.add(tranFee, rewardPrice));
                }
            }
            // If the list is non-empty but no order is checked, the sum stays 0 and that is what
            // is shown.
            tvMoney.setText("¥" + CommonUtils.getFormatterNum(paySumMoney));
        } else {
            // realPrice is shown exactly as passed, without getFormatterNum, or as 0.00 when
            // blank.
            tvMoney.setText("¥" + (TextUtils.isEmpty(realPrice) ? "0.00" : realPrice));
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        // This uses the same condition as init, so the payment path always matches the amount that
        // was displayed.
        btnCash.setOnClickListener(v -> {
            if (orderList != null && !orderList.isEmpty()) {
                morePayment();
            } else {
                singlePayment();
            }
        });
    }

    /**
     * Builds one CASH request entry per checked order, each with its own formatted amount, and
     * sends all of them in a single ordersCash call under "payOrders". If nothing is checked, an
     * empty list is still sent.
     */
    private void morePayment() {
        if (orderList != null && !orderList.isEmpty()) {
            List<ReqAlipayOrdersBean> payOrders = new ArrayList<>();
            double paySumMoney = 0L;
            for (RespOrderListBean order : orderList) {
                if (order.isChecked()) {
                    double tranFee = Double.parseDouble(TextUtils.isEmpty(order.getTranFee()) ? "0.00" : order.getTranFee());
                    double rewardPrice = Double.parseDouble(TextUtils.isEmpty(order.getRewardPrice()) ? "0.00" : order.getRewardPrice());

                    double payPrice = BigDecimalUtils.add(tranFee, rewardPrice);
                    // The running total is used only for the success page; the server receives
                    // per-order amounts.
                    paySumMoney = BigDecimalUtils.add(paySumMoney, payPrice);

                    ReqAlipayOrdersBean ordersBean = new ReqAlipayOrdersBean();
                    ordersBean.setTotalAmount(CommonUtils.getFormatterNum(payPrice));
                    ordersBean.setTitle("寄件");
                    ordersBean.setOrderNo(CommonUtils.checkIsEmpty(order.getOrderId()));
                    ordersBean.setPayChannel("CASH");
                    ordersBean.setSystemCode("APP");
                    ordersBean.setPayerType("USER");
                    ordersBean.setEmpCode(loginUser == null ? "" : loginUser.getCode());
                    payOrders.add(ordersBean);
                }
            }
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("payOrders", payOrders);
            Call call = ApiFactory.getApiService(PayApi.class).ordersCash(ReqBodyWrapper.getReqBody(mapParams));
            // paySumMoney is reassigned in the loop, so it is copied into a local that never
            // changes, which the anonymous callback is allowed to capture.
            double finalPaySumMoney = paySumMoney;
            HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
                @Override
                public void success(Object data) {
                    if (null == data) {
                        return;
                    }
                    Router.getInstance().build("/scan/SUCCESS_RECEIPTS").paramString("realPrice", CommonUtils.getFormatterNum(finalPaySumMoney)).route();
                    finish();
                }
            });
        }
    }

    /**
     * 单笔现金支付
     */
    private void singlePayment() {
        // Only an explicit NO_ORDERNO extra takes the amount-only path; any other value, including
        // the -1 default, pays against orderId.
        if (mNoOrderNo != -1 && mNoOrderNo == NO_ORDERNO) {//无单号商品,没有订单ID，直接拿金额收款
            cashNoOrderNo();
        } else {
            confirmCash();
        }
    }


    /**
     * 无单号商品，直接拿金额收款
     */
    private void cashNoOrderNo() {

        // Sends a flat map with no payOrders list, order number, payer type or employee code; the
        // amount is realPrice passed through checkIsEmpty.
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("totalAmount", CommonUtils.checkIsEmpty(realPrice));
        mapParams.put("title", "在线收款");
        mapParams.put("payChannel", "CASH");
        mapParams.put("systemCode", "APP");
        Call call = ApiFactory.getApiService(PayApi.class).noOrderPay(ReqBodyWrapper.getReqBody(mapParams));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object data) {
                if (null == data) {
                    return;
                }
                Router.getInstance().build("/scan/SUCCESS_RECEIPTS").paramString("realPrice", realPrice).route();
                finish();
            }
        });

    }

    /**
     * Wraps a single entry with the same fields morePayment uses, but takes the amount from the
     * realPrice string rather than computing it from fees.
     */
    private void confirmCash() {

        List<ReqAlipayOrdersBean> payOrders = new ArrayList<>();
        ReqAlipayOrdersBean ordersBean = new ReqAlipayOrdersBean();
        ordersBean.setTotalAmount(CommonUtils.checkIsEmpty(realPrice));
        ordersBean.setTitle("寄件");
        ordersBean.setOrderNo(CommonUtils.checkIsEmpty(orderId));
        ordersBean.setPayChannel("CASH");
        ordersBean.setSystemCode("APP");
        ordersBean.setPayerType("USER");
        ordersBean.setEmpCode(loginUser == null ? "" : loginUser.getCode());
        payOrders.add(ordersBean);
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("payOrders", payOrders);
        Call call = ApiFactory.getApiService(PayApi.class).ordersCash(ReqBodyWrapper.getReqBody(mapParams));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>() {
            @Override
            public void success(Object data) {
                if (null == data) {
                    return;
                }
                // The success page receives the raw realPrice string, matching what init
                // displayed.
                Router.getInstance().build("/scan/SUCCESS_RECEIPTS").paramString("realPrice", realPrice).route();
                finish();
            }
        });
    }

}
