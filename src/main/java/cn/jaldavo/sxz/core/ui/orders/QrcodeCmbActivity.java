/*
 * Shows a payment QR code for a fixed amount and waits for the customer to pay. An order-less flow
 * is used when the NoOrderNo extra equals NO_ORDERNO; otherwise an order-based flow uses the
 * orderId extra. In both flows the server returns a link. The QR bitmap is built from that link on
 * an IO thread and set on the main thread, and then checkPayResult() starts. checkPayResult() runs
 * a 60-second countdown that ends in a timeout dialog, while a status query for orderId routes to
 * the success screen and closes this one when payment is found.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.HandlerCmbPayStatusQuery;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.google.gson.internal.LinkedTreeMap;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * 招商银行二维码收款
 */
public class QrcodeCmbActivity extends SxzCoreThemeActivity {
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvScanDescribe;
    private TextView tvMoney;
    private ImageView ivQrCode;
    private TextView tvTimeCmb;
    private LinearLayout llScanPay;
    private LinearLayout llCash;
    private LinearLayout llBottomBtn;
    /**
     * Taken from the intent; in the order-less flow it is replaced by the value parsed from the
     * server's link, and query() uses it.
     */
    private String orderId = "";
    /**
     * Replaced by its formatted form in singlePayment(), or by "0.00" when the extra is empty. The
     * same string is shown, sent to the server, put in the QR code and passed to the success
     * screen.
     */
    private String realPrice = "";
    private User loginUser = null;
    private int mNoOrderNo = -1; //是否无单收款
    public static final String NO_ORDERNO_KEY = "NoOrderNo";
    public static final int NO_ORDERNO = 1; //无单收款

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_receipts;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        tvMoney = findViewById(R.id.tvMoney);
        tvScanDescribe = findViewById(R.id.tvScanDescribe);
        ivQrCode = findViewById(R.id.iv_qrCode);
        tvTimeCmb = findViewById(R.id.tvTimeCmb);
        llScanPay = findViewById(R.id.ll_scan_pay);
        llCash = findViewById(R.id.ll_cash);
        llBottomBtn = findViewById(R.id.llBottomBtn);
        tvTitle.setText("二维码收款");
        tvScanDescribe.setText("招商银行APP扫一扫，向我付款");
        tvSubtitle.setVisibility(View.GONE);
        llBottomBtn.setVisibility(View.GONE);
        loginUser = LoginUserManager.getInstance().getUser();
        // Defaults to -1 when the extra is absent, which selects the order-based flow.
        mNoOrderNo = getIntent().getIntExtra(NO_ORDERNO_KEY, -1);
        orderId = getIntent().getStringExtra("orderId");
        realPrice = getIntent().getStringExtra("realPrice");
        singlePayment();
    }


    private void singlePayment() {
        // A non-empty price is parsed as a double before formatting, so it must be numeric text
        // such as "12.5".
        if (!TextUtils.isEmpty(realPrice)) {
            realPrice = CommonUtils.getFormatterNum(Double.parseDouble(realPrice));
        } else {
            realPrice = "0.00";
        }
        tvMoney.setText(String.valueOf("¥" + realPrice));
        if (mNoOrderNo != -1 && mNoOrderNo == NO_ORDERNO) {
            createNoQrCode(realPrice);
        } else {
            createQrCode(realPrice);
        }
    }

    /**
     * Asks the server for an order-less payment link for the amount. The "encode" value in the
     * response supplies both the QR content and the orderId later used for the status query.
     */
    private void createNoQrCode(String realPrice) {
        Map<String, Object> map = new HashMap<>();
        map.put("totalAmount", realPrice);   //金额单位元
        map.put("title", "在线收款");
        map.put("payChannel", "CMBCHINA_QR");
        map.put("systemCode", "APP");
        map.put("empCode", loginUser.getCode());  //用户id
        Call call = ApiFactory.getApiService(PayApi.class).cmbNoOrderPay(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object response) {
                if (response == null) {
                    return;
                }
                // The response is declared as Object and read as a Gson LinkedTreeMap, so a
                // missing or empty map ends the flow with no QR code and no polling.
                LinkedTreeMap<String, String> encodeMap = (LinkedTreeMap) response;
                if (encodeMap == null || encodeMap.isEmpty()) {
                    return;
                }
                String encodeUrl = encodeMap.get("encode");
                if (TextUtils.isEmpty(encodeUrl)) {
                    return;
                }
                // orderId becomes the text between the first and second '=': "...?orderNo=A1"
                // gives "A1". If there is no '=', the intent's orderId is kept.
                String[] split = encodeUrl.split("=");
                if (split != null && split.length > 1) {
                    orderId = split[1];
                }
                Observable.just(encodeUrl).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(url -> {
                    // The QR content is the decoded link plus "&totalAmount=" and the price,
                    // rendered at 231dp. Bitmap creation runs on the IO scheduler and the result
                    // is set on the main thread.
                    Bitmap qrCode = QrCodeUtils.createQRCodeBitmap(MessageFormat.format(Uri.decode(url) + "&totalAmount={0}", realPrice), DensityUtil.dp2px(231));
                    return qrCode;
                }).
                        observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(bitmap -> {
                            ivQrCode.setImageBitmap(bitmap);
                        }, Throwable::printStackTrace);
                // Called right after subscribing, so the countdown and polling start without
                // waiting for the bitmap.
                checkPayResult();

            }
        });
    }

    /**
     * Asks the server for a prepay link for the existing order. The QR content is the decoded link
     * with "?orderNo={0}&totalAmount={1}" appended, e.g. order "A1" at "5.00" adds
     * "?orderNo=A1&totalAmount=5.00".
     */
    private void createQrCode(String realPrice) {
        Map<String, Object> map = new HashMap<>();
        map.put("totalAmount", realPrice);   //金额单位元
        map.put("orderNo", orderId);
        map.put("empCode", loginUser.getCode());  //用户id
        Call call = ApiFactory.getApiService(PayApi.class).cmbPrePay(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String url) {
                // An empty link leaves the QR image blank and starts neither the countdown nor
                // polling.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Observable.just(url).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(link -> {
                    Bitmap qrCode = QrCodeUtils.createQRCodeBitmap(MessageFormat.format(Uri.decode(link) + "?orderNo={0}&totalAmount={1}",
                            orderId, realPrice), DensityUtil.dp2px(231));
                    return qrCode;
                }).
                        observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(bitmap -> {
                            ivQrCode.setImageBitmap(bitmap);
                        }, Throwable::printStackTrace);
                checkPayResult();
            }
        });
    }

    private void checkPayResult() {
        tvTimeCmb.setVisibility(View.VISIBLE);
        // interval(0, 1s) with take(61) emits 0 through 60 once per second, mapped to 60 down to
        // 0, so the label counts from "等待支付60S" to "等待支付0S" before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(61).map(i -> 60 - i).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Long aLong) {
                tvTimeCmb.setText(MessageFormat.format("等待支付{0}S", aLong));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Skips the timeout dialog while the activity is finishing, for example after a
                // successful query() has already called finish().
                if (isFinishing()) {
                    return;
                }
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "提醒", "支付超时,请重试", false, "确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        finish();
                    }
                });
            }
        });
        // Polling starts at the same time as the countdown and runs independently of it.
        query();
    }

    private void query() {
        new HandlerCmbPayStatusQuery(getContext(), new BaseResultCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                // Opens the receipt success screen with the paid amount, then closes this screen.
                Router.getInstance().build("/scan/SUCCESS_RECEIPTS")
                        .paramString("realPrice", realPrice)
                        .route();
                finish();
            }

            @Override
            public void onFailure(int e, String s) {

            }
        }).query(getRequestId(), orderId);
    }

}
