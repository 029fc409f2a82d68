/*
 * Stand-in for cn.ieclipse.pay.alipay.Alipay of af-pay (cn.ieclipse.af:af-pay, not served): runs
 * the Alipay SDK's PayTask (itself a stand-in that answers unpaid) off the main thread and tells the
 * listener on the main thread: 9000 paid, 8000 waiting, 6001 cancelled, anything else failed.
 */
package cn.ieclipse.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

public class Alipay {
    private final Activity activity;
    private PayListener payListener;

    public Alipay(Activity activity) {
        this.activity = activity;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void payV2(final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult result = new PayResult(new PayTask(activity).pay(orderInfo, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (payListener == null) {
                            return;
                        }
                        String status = result.getResultStatus();
                        if ("9000".equals(status)) {
                            payListener.onPaySuccess(result);
                        } else if ("8000".equals(status)) {
                            payListener.onPayWaiting(result);
                        } else if ("6001".equals(status)) {
                            payListener.onPayCancel(result);
                        } else {
                            payListener.onPayFailure(result);
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayListener {
        void onPaySuccess(PayResult result);

        void onPayFailure(PayResult result);

        void onPayCancel(PayResult result);

        void onPayWaiting(PayResult result);
    }
}
