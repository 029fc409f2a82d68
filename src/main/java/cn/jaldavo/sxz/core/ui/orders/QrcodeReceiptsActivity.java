/*
 * Shows a QR code for the customer to scan and pay, requesting it as soon as the screen opens.
 * init reads the same order extras and sends an ALIPAY_QR payment request: a batch over the
 * checked orders, a no-order collection when NoOrderNo is 1, or a single order. Each response
 * supplies a qr_code, which is drawn into ivQrCode, and an out_trade_no, which is handed to
 * HandlerPayStatusQuery; when that query reports success, the screen routes to the receipt-success
 * page and finishes. Two buttons switch to scanning the customer's code or to cash payment,
 * forwarding the same extras, and the QR bitmap is recycled once when the screen goes away.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ReqAlipayOrdersBean;
import cn.jaldavo.sxz.core.bean.RespOrderListBean;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.HandlerPayStatusQuery;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.google.gson.internal.LinkedTreeMap;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 二维码收款
 */
public class QrcodeReceiptsActivity extends SxzCoreThemeActivity {
    private ImageView ivQrCode;
    /**
     * Bitmap rendered from qr_code, kept so that destroy_2 can recycle it.
     */
    private Bitmap codeBM = null;
    private String orderId = "";
    private String realPrice = "";
    private int mNoOrderNo = -1;

    /**
     * Request code used when the scan-others screen is opened for a result.
     */
    public static final int QRCODE_COLLECTION = 200;
    private TextView tvMoney;
    private User loginUser;
    private LinearLayout llCash;
    /**
     * 无订单编号
     */
    public static final int NO_ORDERNO = 1;
    public static final String NO_ORDERNO_KEY = "NoOrderNo";
    public static final String MORE_ORDERS = "orders";
    private LinearLayout llBottomBtn;
    private ArrayList<RespOrderListBean> orderList = null;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private LinearLayout llScanPay;
    private TextView tvScanDescribe;
    private TextView tvTimeCmb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_receipts;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);

        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvScanDescribe = (TextView) findViewById(R.id.tvScanDescribe);
        ivQrCode = (ImageView) findViewById(R.id.iv_qrCode);
        tvTimeCmb = (TextView) findViewById(R.id.tvTimeCmb);
        llScanPay = (LinearLayout) findViewById(R.id.ll_scan_pay);
        llCash = (LinearLayout) findViewById(R.id.ll_cash);
        llBottomBtn = (LinearLayout) findViewById(R.id.llBottomBtn);

        tvTitle.setText("二维码收款");
        tvSubtitle.setVisibility(View.GONE);

        loginUser = LoginUserManager.getInstance().getUser();
        mNoOrderNo = getIntent().getIntExtra(NO_ORDERNO_KEY, -1);
        orderId = getIntent().getStringExtra("orderId");
        realPrice = getIntent().getStringExtra("realPrice");
        orderList = getIntent().getParcelableArrayListExtra(MORE_ORDERS);

        // The payment request starts during init; a non-empty orderList wins over orderId and
        // NoOrderNo.
        if (null != orderList && !orderList.isEmpty()) {
            morePayment();
        } else {
            singlePayment();
        }
    }

    private void morePayment() {
        String title = "寄件";

        if (null == orderList || orderList.isEmpty()) {
            return;
        }

        List<ReqAlipayOrdersBean> beans = new ArrayList<>();
        double finalPaySumMoney = 0;
        // Uses the same amount rule as the scanning screen: for each checked order, tranFee plus
        // rewardPrice with empty values counting as 0, e.g. 12 + 3.5 = 15.5. No authCode is set
        // because the customer scans the QR code instead.
        for (RespOrderListBean respOrderListBean : orderList) {
            if (!respOrderListBean.isChecked()){
                continue;
            }
            double tranFee = TextUtils.isEmpty(respOrderListBean.getTranFee()) ? 0 : Double.parseDouble(respOrderListBean.getTranFee());
            double rewardPriceDouble = TextUtils.isEmpty(respOrderListBean.getRewardPrice()) ? 0 : Double.parseDouble(respOrderListBean.getRewardPrice());
            double paySumMoney = BigDecimalUtils.add(tranFee, rewardPriceDouble);

            finalPaySumMoney = BigDecimalUtils.add(finalPaySumMoney, paySumMoney);

            ReqAlipayOrdersBean resp = new ReqAlipayOrdersBean();
            resp.setTotalAmount(CommonUtils.getFormatterNum(paySumMoney));
            resp.setTitle(title);
            resp.setOrderNo(CommonUtils.checkIsEmpty(respOrderListBean.getOrderId()));
            resp.setPayChannel("ALIPAY_QR");
            resp.setSystemCode("APP");
            resp.setPayerType("USER");
            resp.setEmpCode(loginUser == null ? "" : loginUser.getCode());
            beans.add(resp);
        }

        // 发起多单支付
        tvMoney.setText("¥" + CommonUtils.getFormatterNum(finalPaySumMoney));
        // realPrice is overwritten with the formatted total, so the success route and both buttons
        // forward the sum instead of the incoming extra.
        realPrice = CommonUtils.getFormatterNum(finalPaySumMoney);

        Map<String, Object> params = new HashMap<>();
        params.put("payOrders", beans);
        Logger.i("多单支付：" + GsonUtils.toJson(params));
        Call wrapperCall = ApiFactory.getApiService(PayApi.class).ordersPay(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(wrapperCall, getRequestId(), new StoResultCallBack<Object>() {

            @Override
            public void success(Object o) {
                if (o == null) {
                    return;
                }
                // The untyped response arrives as a Gson LinkedTreeMap, and the code expects a
                // body map holding qr_code and out_trade_no. An empty qr_code leaves the image
                // blank, but the status query still starts if out_trade_no is present.
                LinkedTreeMap retMap = (LinkedTreeMap) o;
                LinkedTreeMap bodyMap = (LinkedTreeMap) retMap.get("body");
                String qr_code = (String) bodyMap.get("qr_code");
                String out_trade_no = (String) bodyMap.get("out_trade_no");
                if (!TextUtils.isEmpty(qr_code)) {
                    // qr_code 生成二维码
                    codeBM = QrCodeUtils.createQRCodeBitmap(qr_code, DensityUtil.dp2px(231));
                    ivQrCode.setImageBitmap(codeBM);
                }
                // getRequestId() serves as the query's tag, the same id that was used for the
                // payment request.
                query(getRequestId(), out_trade_no);
            }
        });
    }

    private void singlePayment() {
        // Normalises the amount once for both display and request: "12.5" is parsed and
        // reformatted with getFormatterNum, while a null or empty extra becomes "0.00". A
        // non-numeric extra makes parseDouble throw.
        if (!TextUtils.isEmpty(realPrice)) {
            realPrice = CommonUtils.getFormatterNum(Double.parseDouble(realPrice));
        } else {
            realPrice = "0.00";
        }
        tvMoney.setText("¥" + realPrice);
        // Only NO_ORDERNO (1) takes the no-order path; the default -1 means an order payment.
        if (mNoOrderNo != -1 && mNoOrderNo == NO_ORDERNO) {
            createNoQrCode(realPrice);
        } else {
            createQrCode(orderId, realPrice);
        }
    }

    /**
     * Requests a QR code for a collection without an order number, titled 在线收款 and carrying only
     * the amount, channel and system code.
     */
    private void createNoQrCode(String showRealPrice) {
        Map<String, Object> params = new HashMap<>();
        params.put("totalAmount", showRealPrice);
        params.put("title", "在线收款");
        params.put("payChannel", "ALIPAY_QR");
        params.put("systemCode", "APP");
        Call resp = ApiFactory.getApiService(PayApi.class).noOrderPay(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(resp, getRequestId(), new StoResultCallBack<Object>() {

            @Override
            public void success(Object o) {
                if (o == null) {
                    return;
                }
                LinkedTreeMap retMap = (LinkedTreeMap) o;
                LinkedTreeMap bodyMap = (LinkedTreeMap) retMap.get("body");
                String qr_code = (String) bodyMap.get("qr_code");
                String out_trade_no = (String) bodyMap.get("out_trade_no");
                if (!TextUtils.isEmpty(qr_code)) {
                    // qr_code 生成二维码
                    codeBM = QrCodeUtils.createQRCodeBitmap(qr_code, DensityUtil.dp2px(231));
                    ivQrCode.setImageBitmap(codeBM);
                }
                query(getRequestId(), out_trade_no);
            }
        });
    }

    /**
     * Single-order variant: one bean in payOrders, sent through the same ordersPay call as the
     * batch path.
     */
    private void createQrCode(String orderId, String showRealPrice) {
        List<ReqAlipayOrdersBean> beans = new ArrayList<>();
        ReqAlipayOrdersBean resp = new ReqAlipayOrdersBean();
        resp.setTotalAmount(CommonUtils.checkIsEmpty(showRealPrice));
        resp.setTitle("寄件");
        resp.setOrderNo(CommonUtils.checkIsEmpty(orderId));
        resp.setPayChannel("ALIPAY_QR");
        resp.setSystemCode("APP");
        resp.setPayerType("USER");
        resp.setEmpCode(loginUser == null ? "" : loginUser.getCode());
        beans.add(resp);

        Map<String, Object> params = new HashMap<>();
        params.put("payOrders", beans);
        Call wrapperCall = ApiFactory.getApiService(PayApi.class).ordersPay(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(wrapperCall, getRequestId(), new StoResultCallBack<Object>() {

            @Override
            public void success(Object o) {
                if (o == null) {
                    return;
                }
                LinkedTreeMap retMap = (LinkedTreeMap) o;
                LinkedTreeMap bodyMap = (LinkedTreeMap) retMap.get("body");
                String qr_code = (String) bodyMap.get("qr_code");
                String out_trade_no = (String) bodyMap.get("out_trade_no");
                if (!TextUtils.isEmpty(qr_code)) {
                    // qr_code 生成二维码
                    codeBM = QrCodeUtils.createQRCodeBitmap(qr_code, DensityUtil.dp2px(231));
                    ivQrCode.setImageBitmap(codeBM);
                }
                query(getRequestId(), out_trade_no);
            }
        });
    }

    private void query(Object tag, String outTradeNo) {
        // Without an out_trade_no nothing watches for payment, so the screen stays open until the
        // user leaves or picks another method.
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        // Only onSuccess acts. The failure and start callbacks are empty, so a failed query leaves
        // the QR code on screen with no message.
        final HandlerPayStatusQuery query = new HandlerPayStatusQuery(getContext(), new BaseResultCallBack() {
            @Override
            public void onSuccess(Object response) {
                Router.getInstance().build("/scan/SUCCESS_RECEIPTS")
                        .paramString("realPrice", realPrice)
                        .route();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void onStart() {
            }
        });
        query.query(tag, outTradeNo);
    }

    @Override
    public void setListener() {
        super.setListener();
        llScanPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened for a result with QRCODE_COLLECTION, and this screen stays open; the cash
                // route instead finishes it.
                Router.getInstance().build("/sto/receivables/alipay/scan_others")
                        .paramString("orderId", orderId)
                        .paramString("realPrice", realPrice)
                        .paramInt(NO_ORDERNO_KEY, mNoOrderNo)
                        .paramParcelableArrayList(MORE_ORDERS, orderList)
                        .route(QrcodeReceiptsActivity.this, QRCODE_COLLECTION, null);
            }
        });
        llCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/receivables/cash")
                        .paramString("orderId", orderId)
                        .paramString("realPrice", realPrice)
                        .paramInt(NO_ORDERNO_KEY, mNoOrderNo)
                        .paramParcelableArrayList(MORE_ORDERS, orderList)
                        .route();

                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the bitmap as soon as the activity is finishing, without waiting for onDestroy;
        // the guard in destroy_2 makes the later call do nothing.
        if(isFinishing()){
            destroy_2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy_2();
    }

    /**
     * Set after the first cleanup, so destroy_2 runs its body only once even though both onPause
     * and onDestroy call it.
     */
    private boolean isDestroyed = false;
    private void destroy_2() {
        if(isDestroyed) return;

        if(null != codeBM){
            // The view lets go of the bitmap before recycle, so it is never asked to draw a
            // recycled bitmap.
            ivQrCode.setImageDrawable(null);
            codeBM.recycle();
            // System.gc only requests a collection, and the runtime may ignore it.
            System.gc();
        }

        isDestroyed = true;
    }


}
