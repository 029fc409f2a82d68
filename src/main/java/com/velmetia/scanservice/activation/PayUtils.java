/*
 * Starts a Wxpay or Alipay payment from an Activity and reports the outcome to an
 * OnPayBackListener as a BackData. Results always reach the listener through notifyPayResult on
 * the UI thread. Success sets success true with a message, while failure and cancel set success
 * false with an error message. The Alipay waiting state only shows a toast and leaves the listener
 * uncalled. Each entry point attaches its listener before starting the payment, because the
 * outcome arrives later through that listener.
 */
package com.velmetia.scanservice.activation;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ieclipse.pay.alipay.Alipay;
import cn.ieclipse.pay.alipay.PayResult;
import cn.ieclipse.pay.wxpay.Wxpay;

import com.velmetia.scanservice.bean.backdata.BackData;
import com.velmetia.scanservice.interfaces.OnPayBackListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayUtils {

    /**
     * runOnUiThread runs the callback at once when already on the UI thread and posts it
     * otherwise, so the listener may update views whichever thread the pay SDK calls back on.
     */
    private static void notifyPayResult(Activity activity, OnPayBackListener listener, BackData data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onBack(data);
            }
        });
    }

    public static void payWechat(Activity activity, PayReq req, OnPayBackListener listener) {
        Wxpay.DEBUG = true;
        Wxpay pay = Wxpay.getInstance(activity);

        // The listener has to be in place before pay(req), since the payment result comes back
        // asynchronously through it.
        pay.setPayListener(new Wxpay.PayListener() {
            @Override
            public void onPaySuccess(BaseResp resp) {
                BackData data = new BackData();
                data.setSuccess(true);
                data.setMessage("支付成功");
                notifyPayResult(activity, listener, data);
            }

            @Override
            public void onPayFailure(BaseResp resp) {
                BackData data = new BackData();
                data.setSuccess(false);
                data.setErrorMessage("支付失败");
                notifyPayResult(activity, listener, data);
            }

            @Override
            public void onPayCanceled(BaseResp resp) {
                BackData data = new BackData();
                data.setSuccess(false);
                data.setErrorMessage("支付取消");
                notifyPayResult(activity, listener, data);
            }
        });

        pay.pay(req);
    }

    public static void payAlipay(final Activity activity, String orderInfo, OnPayBackListener listener) {
        Alipay alipay = new Alipay(activity);

        alipay.setPayListener(new Alipay.PayListener() {

            @Override
            public void onPaySuccess(PayResult result) {
                // Alipay's memo text passes through unchanged as the message on success and as the
                // error message on failure.
                BackData data = new BackData();
                data.setMessage(result.getMemo());
                data.setSuccess(true);
                notifyPayResult(activity, listener, data);
            }

            @Override
            public void onPayFailure(PayResult result) {
                BackData data = new BackData();
                data.setErrorMessage(result.getMemo());
                data.setSuccess(false);
                notifyPayResult(activity, listener, data);
            }

            @Override
            public void onPayCancel(PayResult result) {
                BackData data = new BackData();
                data.setSuccess(false);
                data.setErrorMessage("支付取消");
                notifyPayResult(activity, listener, data);
            }

            @Override
            public void onPayWaiting(PayResult result) {
                showToast(activity, "支付结果确认中...");
            }
        });
        // Empty or null orderInfo returns silently after the listener is attached, so no payment
        // starts and the caller's listener never fires.
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }

        alipay.payV2(orderInfo);
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
