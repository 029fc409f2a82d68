/*
 * Sends synchronous HTTP POST requests, either a map serialized to JSON or a prepared form body,
 * through one OkHttp client held by a lazily created singleton. Both send methods build a request
 * and pass it to execute, which blocks until the response arrives. The response is returned
 * unread, and the caller must close it.
 */
package cn.jaldavo.android.bloom.utils;

import cn.jaldavo.android.bloom.config.OkHttpClientConfig;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    private static HttpUtil httpEngine;
    private OkHttpClient okHttpClient = OkHttpClientConfig.okHttpClient();

    private HttpUtil() {

    }

    public static HttpUtil getInstance() {
        // The lock is taken only while no instance exists yet, so later calls return without
        // synchronizing.
        if (httpEngine == null) {
            synchronized (HttpUtil.class) {
                if (httpEngine == null) {
                    httpEngine = new HttpUtil();
                }
            }
        }
        return httpEngine;
    }

    public Response doPost(String url, Map<String, Object> param) {
        String json = JSONObject.toJSON(param).toString();
        try {
            MediaType json2 = MediaType.parse("application/json");
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(json2, json))
                    .build();
            return execute(request);
        } catch (IOException e) {
            // I/O failures, including connection errors, are rethrown unchecked; non-2xx status
            // codes are not errors here and come back as normal responses.
            throw new RuntimeException(e);
        }
    }

    public Response doFormPost(String url, FormBody formBody) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            return execute(request);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Response execute(Request request) throws IOException {
        return okHttpClient.newCall(request).execute();
    }
}
