/*
 * Runs an Alipay SDK payment on a worker thread and reports the result on the handler's thread.
 * zfbPay stores its arguments in fields of the shared instance and calls pay. pay copies the
 * activity, order info, listener and finish flag into final locals before starting the thread, so
 * the SDK call and the posted message keep that call's values even if a later payment replaces the
 * fields. The handler unpacks them and parses the result with PayResult. It then calls success
 * (finishing the activity if asked), shows a toast for status "8000", or calls failed.
 */
package cn.jaldavo.sxz.core.utils.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

public class PayUtil {

    private static PayUtil instance;

    public static PayUtil getInstance() {
        if (instance == null) {
            instance = new PayUtil();
        }
        return instance;
    }



    private static final int SDK_PAY_FLAG = 1;
    private String orderInfo;
    private SuccessListener listener;
    private Activity activity;
    private boolean finish;

    private String orderNo;


    public void zfbPay(Activity activity,String orderInfo, boolean finish, String orderNo,SuccessListener listener ){
        this.activity=activity;
        this.finish=finish;
        this.orderInfo=orderInfo;
        this.listener=listener;
        this.orderNo=orderNo;
        pay();

    }

    /**
     * Reads whatever the fields hold when it is called, so it repeats the payment last set up
     * through zfbPay with the same arguments.
     */
    public void pay() {
        final Activity activity = this.activity;
        final String orderInfo = this.orderInfo;
        final SuccessListener listener = this.listener;
        final boolean finish = this.finish;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                try {
                    PayTask alipay = new PayTask(activity);
                    String result = alipay.pay(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    // Packed in a fixed order of result, activity, listener and finish.
                    // handleMessage reads them back by these indices, so both sides must change
                    // together.
                    msg.obj = new Object[]{result, activity, listener, finish};
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Object[] data = (Object[]) msg.obj;
                    PayResult payResult = new PayResult((String) data[0]);
                    Activity activity = (Activity) data[1];
                    SuccessListener listener = (SuccessListener) data[2];
                    boolean finish = (Boolean) data[3];
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    listener.success();
                    // The activity is closed only on success and only when the caller passed
                    // finish = true.
                    if(finish){
                        activity.finish();

                    }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                       listener.failed();
                    }
                    break;
                }
            }
        }
    };

    public interface SuccessListener {
        void success();
        void failed();
    }

}
