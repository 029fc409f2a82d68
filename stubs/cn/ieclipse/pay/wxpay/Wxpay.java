/*
 * Stand-in for cn.ieclipse.pay.wxpay.Wxpay of af-pay (cn.ieclipse.af:af-pay, not served): sends the
 * pay request through the real WeChat SDK. When WeChat does not take the request (not installed, as
 * here) the payment fails at once; the app has no pay entry activity to bring WeChat's answer back,
 * so no payment is ever reported paid.
 */
package cn.ieclipse.pay.wxpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Wxpay {
    public static boolean DEBUG = false;
    private static Wxpay instance;

    private final Context context;
    private PayListener payListener;

    private Wxpay(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Wxpay getInstance(Context context) {
        if (instance == null) {
            instance = new Wxpay(context);
        }
        return instance;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void pay(PayReq req) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            if (DEBUG) {
                Log.d("Wxpay", "WeChat did not take the pay request");
            }
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_COMM;
            if (payListener != null) {
                payListener.onPayFailure(resp);
            }
        }
    }

    public interface PayListener {
        void onPaySuccess(BaseResp resp);

        void onPayFailure(BaseResp resp);

        void onPayCanceled(BaseResp resp);
    }
}
