/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not
 * served). Alipay is a payment service that can't be reached here: every payment answers unpaid
 * (resultStatus 4000, the SDK's "订单支付失败"), except the one a test's own answerNext sets.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** The SDK's result string: resultStatus={..};result={..};memo={..}. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        String resultStatus = "4000";
        String memo = "订单支付失败";
        synchronized (PayTask.class) {
            if (nextResultStatus != null) {
                resultStatus = nextResultStatus;
                memo = "";
                nextResultStatus = null;
            }
        }
        return "resultStatus={" + resultStatus + "};result={};memo={" + memo + "}";
    }

    /** For tests only: the next payment answers with this status, later ones are unpaid again. */
    public static synchronized void answerNext(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}
