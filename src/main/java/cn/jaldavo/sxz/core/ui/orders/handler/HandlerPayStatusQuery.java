/*
 * Polls queryPayStatus for one trade number until a request succeeds. Any successful response is
 * final whatever its content, and only failures trigger another attempt. Retries call query again
 * from the failure callback, spaced so attempts start at least 5 s apart. This continues for up to
 * 300 s measured from construction. After that the last failure's code and message are passed on.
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

public class HandlerPayStatusQuery {
    private BaseResultCallBack baseResultCallBack = null;
    /**
     * Construction timestamp; the 300 s window is measured from here and never reset.
     */
    private long time;
    private static final long ONETIME = 5000;
    private static final long TOTALTIME = 300 * 1000;
    private final Activity mActivity;

    public HandlerPayStatusQuery(Activity mActivity, BaseResultCallBack baseResultCallBack) {
        this.mActivity = mActivity;
        this.baseResultCallBack = baseResultCallBack;
        time = System.currentTimeMillis();
    }

    public void query(Object requestId, String tradeNo) {
        // An empty trade number returns without calling onStart or any other callback.
        if (TextUtils.isEmpty(tradeNo)) {
            return;
        }

        if (mActivity.isFinishing()) {
            return;
        }

        // Captured before the request so request time counts toward the 5 s spacing.
        final long oneOldTime = System.currentTimeMillis();
        baseResultCallBack.onStart();
        Call call = ApiFactory.getApiService(PayApi.class).queryPayStatus(tradeNo);

        HttpManager.getInstance().execute(call, requestId, new StoResultCallBack<Object>() {
            @Override
            public void success(Object result) {
                baseResultCallBack.onSuccess(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                long timeTotal = System.currentTimeMillis();
                if (timeTotal - time <= TOTALTIME) {
                    // Example: a failure arriving 2 s after the request began schedules the next
                    // query 3 s later; one arriving after 7 s retries at once.
                    long oneTime = timeTotal - oneOldTime;
                    if (oneTime < ONETIME) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query(requestId, tradeNo);
                            }
                        }, ONETIME - oneTime);
                    } else {
                        query(requestId, tradeNo);
                    }
                } else {
                    // Requires the failure code to be a decimal integer string, as
                    // Integer.parseInt throws NumberFormatException otherwise.
                    baseResultCallBack.onFailure(Integer.parseInt(code), msg);
                }
            }
        });
    }
}
