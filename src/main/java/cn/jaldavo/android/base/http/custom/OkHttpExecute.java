/*
 * Runs Retrofit calls either on the calling thread or on OkHttp's queue, and reports each outcome
 * through an OkHttpBaseCallback. onStart fires first, then onSuccess with the body for successful
 * responses, or onFailure with the HTTP code and message otherwise. Asynchronous transport errors
 * are turned by saxThrowable into negative codes with user-facing messages, chosen by exception
 * type and by the current network status from NetWorkUtil. A lazily created shared instance is
 * reached through getInstance.
 */
package cn.jaldavo.android.base.http.custom;

import android.text.TextUtils;

import cn.jaldavo.android.base.http.custom.callback.OkHttpBaseCallback;
import cn.jaldavo.android.http.utils.NetWorkUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OkHttpExecute {

    public static OkHttpExecute okHttpExecute;

    private Retrofit retrofit;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static OkHttpExecute getInstance() {
        if (okHttpExecute == null) {
            synchronized (OkHttpExecute.class) {
                if (okHttpExecute == null) {
                    okHttpExecute = new OkHttpExecute();
                }
            }
        }
        return okHttpExecute;
    }

    public void init(String baseUrl) {
        retrofit = HttpRetrofitUtil.createRetrofit(baseUrl);
    }


    public <T> void execute(Call<T> call, OkHttpBaseCallback<T> callback) throws IOException {
        if (call == null || callback == null) {
            return;
        }
        callback.onStart();
        // Blocks the calling thread; an IOException here goes to the caller after onStart has
        // already fired, and no onFailure is sent for it.
        Response<T> response = call.execute();
        if (response.isSuccessful()) {
            if (callback != null) {
                callback.onSuccess(response.body());
            }
        } else {
            if (callback != null) {
                callback.onFailure(response.code(), response.message());
            }
        }
    }

    public <T> void asyncExecute(Call<T> call, final OkHttpBaseCallback<T> callback) {
        if (call == null || callback == null) {
            return;
        }
        callback.onStart();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(response.code(), response.message());
                    }
                }
            }


            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                //对每个异常进行不同的处理
                if (!call.isCanceled()) {
                    if (callback != null) {
                        saxThrowable(callback, throwable);
                    }
                }
            }

        });
    }

    /**
     * Timeouts and unrecognized errors share one path, code -4 with one of three messages picked
     * by whether getNetStatus returns "bad", "disconnect" or anything else; SSL errors give -2 and
     * JSON errors give -3.
     */
    private <T> void saxThrowable(OkHttpBaseCallback<T> callback, Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            String netStatus = NetWorkUtil.getInstance().getNetStatus();
            if (TextUtils.equals("bad", netStatus)) {
                callback.onFailure(-4, "网络质量不佳，请检查网络");
            } else if (TextUtils.equals("disconnect", netStatus)) {
                callback.onFailure(-4, "网络连接已断开，请检查网络");
            } else {
                callback.onFailure(-4, "服务器连接异常，请稍后重试");
            }
        } else if (throwable instanceof SSLException) {
            callback.onFailure(-2, "证书错误");
        } else if (throwable instanceof JSONException) {
            callback.onFailure(-3, "解析异常");
        } else {
            String netStatus = NetWorkUtil.getInstance().getNetStatus();
            if (TextUtils.equals("bad", netStatus)) {
                callback.onFailure(-4, "网络质量不佳，请检查网络");
            } else if (TextUtils.equals("disconnect", netStatus)) {
                callback.onFailure(-4, "网络连接已断开，请检查网络");
            } else {
                callback.onFailure(-4, "服务器连接异常，请稍后重试");
            }
        }
    }
}
