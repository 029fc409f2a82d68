/*
 * Shows a payment QR code built from the "qr_code" extra together with the amount, then polls the
 * payment status of "trade_no" until it ends. Polling starts only after a bitmap is made, and it
 * stops when the lifecycle binding ends or a request errors. Status "2" opens the success page and
 * finishes this screen, "3" to "6" show the server message and finish, and "0" and "1" keep
 * polling. The bitmap is released once, through destroy_2, from onPause when finishing or from
 * onDestroy; the isDestroyed flag makes the second call do nothing.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 支付宝扫码充值
 */
public class AliPayCodeActivity extends SxzCoreThemeActivity {
    public static final String QR_CODE = "qr_code";
    public static final String TRADE_NO = "trade_no";
    public static final String PAY_MONEY = "pay_money";
    private String qrCode = "";
    private String tradeNo = "";
    private String payMoney = "";
    private ImageView ivQrCode;
    private TextView tvMoney;
    /**
     * Guards destroy_2 so codeBM is recycled at most once across onPause and onDestroy.
     */
    private boolean isDestroyed = false;

    private String source;

    /**
     * Bitmap owned by this activity; destroy_2 recycles it.
     */
    Bitmap codeBM;

    /**
     * Chooses the personal pay-status endpoint and is forwarded to the success page as
     * "wallet_person".
     */
    private Boolean personWallet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_pay_code;
    }


    @Override
    public void init(Bundle saveInstanceState) {
        super.init(saveInstanceState);

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        qrCode = bundleWarp.getString(QR_CODE, "");
        source = bundleWarp.getString("source", "");
        tradeNo = bundleWarp.getString(TRADE_NO, "");
        payMoney = bundleWarp.getString(PAY_MONEY, "");
        personWallet = bundleWarp.getBoolean("wallet_person", false);


        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Releasing the bitmap here frees it as soon as the activity is finishing; the later
        // onDestroy call is then skipped by the isDestroyed flag.
        if (isFinishing()) {
            destroy_2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy_2();
    }

    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        if (null != codeBM) {
            // The image is detached before recycle so the ImageView does not draw a recycled
            // bitmap.
            ivQrCode.setImageDrawable(null);
            codeBM.recycle();
            System.gc();
        }
        isDestroyed = true;
    }


    private void initView() {
        tvMoney = findViewById(R.id.tv_money);
        ivQrCode = findViewById(R.id.iv_qrCode);
        // The amount is shown with a yuan sign prefixed, so an empty extra shows just "￥". This
        // text is what gets forwarded as PAY_MONEY on success.
        tvMoney.setText("￥" + payMoney);


        // With an empty qr_code, or if bitmap creation returns null, nothing is shown and no
        // polling starts.
        if (!TextUtils.isEmpty(qrCode)) {
            codeBM = QrCodeUtils.createQRCodeBitmap(qrCode, DensityUtil.dp2px(231));
            if (codeBM != null) {
                ivQrCode.setImageBitmap(codeBM);
                loopPayStaus();
            }
        }
    }


    private void loopPayStaus() {
        // Without a trade number there is nothing to query, so the page stays static.
        if (TextUtils.isEmpty(tradeNo)) {
            return;
        }


        // The first tick fires after 3 seconds and then one fires every second. flatMap starts a
        // new request on each tick without waiting for the previous one, and bindToLifecycle
        // disposes the stream with the activity.
        Flowable.interval(3, 1, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    if (personWallet) {
                        return ApiFactory.getApiService(PayApi.class).loopPersonPayStatus(tradeNo);
                    } else {
                        return ApiFactory.getApiService(PayApi.class).loopPayStatus(tradeNo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // Only respCode "000" with non-null data is acted on, and data values outside
                    // the listed cases are ignored. Another respCode toasts the message but
                    // polling goes on.
                    if (result != null && "000".equals(result.respCode)) {
                        if (result.data != null) {

                            switch (result.data) {
                                case "0":
                                case "1":
                                    break;
                                case "2":
                                    Router.getInstance().build("/user/sys/paySuccess")
                                            .paramString(AliPaySuccessActivity.ALIPAY_TITLE, "充值成功")
                                            .paramString(AliPaySuccessActivity.PAY_MONEY, tvMoney.getText().toString())
                                            .paramString(AliPaySuccessActivity.PAY_STATUS, "充值成功")
                                            .paramBoolean("wallet_person", personWallet)
                                            .paramString("source",source)
                                            .paramString(AliPaySuccessActivity.PAY_DESCRIPTION, "详情可前往账单记录中查看")
                                            .route();
                                    finish();


                                    break;
                                case "3":
                                case "4":
                                case "5":
                                case "6":
                                    MyToastUtils.showErrorToast(result.resMessage);
                                    finish();
                                    break;

                            }
                        }
                    } else {
                        if (result != null) {
                            MyToastUtils.showErrorToast(result.resMessage);
                        }
                    }
                }, e -> MyToastUtils.showErrorToast("查询状态失败"));

    }
}
