/*
 * Runs Alipay SDK authorisation off the calling thread and reports the outcome through a listener.
 * auth stores the activity, auth info and listener in fields of the shared instance. It then
 * starts a worker thread that calls AuthTask.authV2 and posts the result map to mHandler, which
 * wraps it in AuthResult and calls success or failed. The worker and the handler read those fields
 * when they run, so a second auth call made before the first completes replaces the values the
 * first one uses.
 */
package cn.jaldavo.sxz.core.utils.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AuthUtil {

    private static AuthUtil instance;

    public static AuthUtil getInstance() {
        if (instance == null) {
            instance = new AuthUtil();
        }
        return instance;
    }



    private static final int SDK_AUTH_FLAG = 1;
    private SuccessListener listener;
    private String mAuthInfo;
    private Activity mActivity;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”时视为授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Only success hands on the auth code; failed() carries no detail about
                        // the status.
                        listener.success(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        listener.failed();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void auth(Activity activity,String authInfo,SuccessListener listener ){
        this.mActivity=activity;
        this.mAuthInfo=authInfo;
        this.listener=listener;

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(mAuthInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // Posting moves the result to the handler's thread, so the listener never runs on
                // this worker thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    public interface SuccessListener {
        void success(String authCode);
        void failed();
    }

}
