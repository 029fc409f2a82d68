/*
 * Stand-in for com.alipay.sdk.app.AuthTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not
 * served). Alipay sign-in can't be reached here: every authorisation is refused (resultStatus 4000,
 * no result), except the one a test's own answerNext sets.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /** The SDK's result map: resultStatus, result (key=value pairs joined by &), memo. */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        synchronized (AuthTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "系统异常");
        return result;
    }

    /** For tests only: the next authorisation answers with this status and result. */
    public static synchronized void answerNext(String resultStatus, String result) {
        nextResult = new HashMap<>();
        nextResult.put("resultStatus", resultStatus);
        nextResult.put("result", result);
        nextResult.put("memo", "");
    }
}
