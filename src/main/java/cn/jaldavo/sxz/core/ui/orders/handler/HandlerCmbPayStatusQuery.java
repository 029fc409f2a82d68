/*
 * Polls the cmbPayForm call by starting one request in query and handing both of its callbacks to
 * doQuery. doQuery then starts query again at once, starts it again after a Handler delay, or ends
 * with a failure. The only shared state is the construction timestamp, so the polling window never
 * restarts on a given instance, and a new instance is needed for a fresh 60 s. Each attempt calls
 * onStart again.
 */
package cn.jaldavo.sxz.core.ui.orders.handler;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.core.engine.service.PayApi;

import retrofit2.Call;

/**
 * Polls cmbPayForm until it returns "SUC0000", starting attempts at least 5 s apart, for up to 60
 * s counted from construction; after that it reports a failure.
 */
public class HandlerCmbPayStatusQuery {
    private BaseResultCallBack baseResultCallBack = null;
    /**
     * Set once in the constructor, so time spent before the first query already counts against the
     * 60 s window.
     */
    private long time;
    private static final long ONETIME = 5000;
    private static final long TOTALTIME = 60 * 1000;
    private final Activity mActivity;

    public HandlerCmbPayStatusQuery(Activity mActivity, BaseResultCallBack baseResultCallBack) {
        this.mActivity = mActivity;
        this.baseResultCallBack = baseResultCallBack;
        time = System.currentTimeMillis();
    }

    public void query(Object requestId, String orderId) {
        // Once the activity is finishing, the chain stops here and no further callback of
        // baseResultCallBack is invoked.
        if (mActivity.isFinishing()) {
            return;
        }

        // Taken before the request is sent, so the 5 s spacing includes the request's own
        // duration.
        final long oneOldTime = System.currentTimeMillis();
        baseResultCallBack.onStart();
        Call call = ApiFactory.getApiService(PayApi.class).cmbPayForm(orderId);

        HttpManager.getInstance().execute(call, requestId, new StoResultCallBack<String>() {
            @Override
            public void success(String code) {
                // Any other code, like a transport failure, counts as "not yet paid" and leads to
                // another attempt.
                if (TextUtils.equals(code, "SUC0000")) {
                    baseResultCallBack.onSuccess(code);
                } else {
                    doQuery(oneOldTime, requestId, orderId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                doQuery(oneOldTime, requestId, orderId);
            }
        });
    }

    private void doQuery(final long oneOldTime, final Object requestId, final String orderId) {
        long timeNow = System.currentTimeMillis();
        // Past 60 s polling stops and baseResultCallBack is finished with a timeout failure.
        if (timeNow - time <= TOTALTIME) {
            // Example: a request started at 0 ms and answered at 1200 ms gives oneTime 1200, so
            // the next query is posted 3800 ms later; if it is answered at 6000 ms, the next query
            // runs immediately.
            long oneTime = timeNow - oneOldTime;
            if (oneTime < ONETIME) {
                // The no-argument Handler binds to the Looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        query(requestId, orderId);
                    }
                }, ONETIME - oneTime);
            } else {
                query(requestId, orderId);
            }
        } else {
            // Only this timeout path calls onFinish here; the success path reports onSuccess
            // alone.
            baseResultCallBack.onFinish();
            baseResultCallBack.onFailure(-4, "支付超时,请重试");
        }
    }
}
