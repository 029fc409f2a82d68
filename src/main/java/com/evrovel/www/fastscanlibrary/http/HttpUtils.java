/*
 * Sends JSON POSTs to four server endpoints over one shared OkHttpClient. Each public method
 * passes its params string to post(), reads msgCode, msg and data from the parsed reply, and calls
 * back before returning. Because execute() blocks, callers must run these methods off the Android
 * main thread. The success rule differs by method: checkStatus succeeds on any reply that parses,
 * getBindList on S00 or a non-null data object, and changeBindDdevices only on S00. uploadStatus
 * has no callback at all.
 */
package com.evrovel.www.fastscanlibrary.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovel.www.fastscanlibrary.api.BindListCallBack;
import com.evrovel.www.fastscanlibrary.utils.BindListResultBean;
import com.evrovel.www.fastscanlibrary.utils.ContansUtils;
import com.evrovel.www.fastscanlibrary.utils.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 极速扫描授权服务器接口（地址见 ContansUtils）。请求体为 json，在调用线程同步执行；
 * 网络或解析失败时回调 onFailure("-1", 原因)。
 */
public class HttpUtils {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every request, so connections are reused. A connect or read taking
     * over 10 seconds throws an IOException, which the callers report as "-1".
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface CallBack {
        void onSuccess(String msgCode, String msg, String activeKey, String k, String endTime, String serialNumber, String cloudline_type, String serverUrl);

        void onFailure(String msgCode, String errorMsg);
    }

    /**
     * A non-2xx status or a missing body becomes an IOException. try-with-resources closes the
     * response after its body is read.
     */
    private static JSONObject post(String url, String params) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, params)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return JSON.parseObject(response.body().string());
        }
    }

    /** 查询设备授权状态，msgCode 由服务器决定（S18/S19 可激活，其他为失败原因）。 */
    public static void checkStatus(String params, String messageId, CallBack callBack) {
        try {
            JSONObject result = post(ContansUtils.URL_LOOK(), params);
            // A reply without data gets an empty object, so each getString below returns null
            // instead of throwing.
            JSONObject data = result.getJSONObject("data") == null ? new JSONObject() : result.getJSONObject("data");
            callBack.onSuccess(result.getString("msgCode"), result.getString("msg"), data.getString("activeKey"), data.getString("k"),
                    data.getString("endTime"), data.getString("serialNumber"), data.getString("cloudline_type"), data.getString("serverUrl"));
        } catch (Exception e) {
            Logger.e("HttpUtils", "checkStatus: " + e);
            // The whole block is inside the try, so an exception thrown from onSuccess is also
            // caught and delivered to onFailure.
            callBack.onFailure("-1", "网络请求失败：" + e.getMessage());
        }
    }

    /** 上报激活/退订结果，失败只记日志。 */
    public static void uploadStatus(String params) {
        try {
            // The reply is parsed but otherwise ignored. Only transport or parse errors are
            // logged.
            post(ContansUtils.URL_ROUSE(), params);
        } catch (Exception e) {
            Logger.e("HttpUtils", "uploadStatus: " + e);
        }
    }

    public static void getBindList(Context context, String params, BindListCallBack<BindListResultBean> callBack) {
        try {
            JSONObject result = post(ContansUtils.BIND_LIST(), params);
            BindListResultBean bean = result.getObject("data", BindListResultBean.class);
            // Either test is enough: msgCode S00 with no data still calls onSuccess with a null
            // bean, and any other code that comes with a data object also counts as success.
            if ("S00".equals(result.getString("msgCode")) || bean != null) {
                // endTime is read from the top level of the reply, not from data.
                callBack.onSuccess(result.getString("msgCode"), result.getString("msg"), bean, result.getString("endTime"));
            } else {
                callBack.onFailure(result.getString("msgCode"), result.getString("msg"), null);
            }
        } catch (Exception e) {
            callBack.onFailure("-1", "网络请求失败：" + e.getMessage(), null);
        }
    }

    public static void changeBindDdevices(String params, BindListCallBack<String> callBack) {
        try {
            JSONObject result = post(ContansUtils.ENUIPMETN_INTIE(), params);
            String msgCode = result.getString("msgCode");
            if ("S00".equals(msgCode)) {
                callBack.onSuccess(msgCode, result.getString("msg"), result.getString("data"), result.getString("endTime"));
            } else {
                // On a non-S00 code the raw data string still goes to onFailure. Only the
                // exception path passes null.
                callBack.onFailure(msgCode, result.getString("msg"), result.getString("data"));
            }
        } catch (Exception e) {
            callBack.onFailure("-1", "网络请求失败：" + e.getMessage(), null);
        }
    }
}
