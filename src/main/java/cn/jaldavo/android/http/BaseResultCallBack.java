/*
 * Adapts an RxJava Observer to three callbacks: each emitted value goes to onSuccess and each
 * error becomes an onFailure code and message, with onFinish called first in both cases. Codes are
 * -2 for SSL errors, -3 for JSON parse errors and -4 for timeouts and anything else, where the
 * message depends on the status reported by NetWorkUtil.
 */
package cn.jaldavo.android.http;

import android.text.TextUtils;

import cn.jaldavo.android.http.utils.NetWorkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public abstract class BaseResultCallBack<T> implements Observer<T> {
    /**
     * 请求成功回调
     *
     * @param obj 服务器返回结果
     */
    public abstract void onSuccess(T obj);

    /**
     * 请求失败回调
     *
     * @param code     状态码
     * @param errorMsg 错误信息
     */
    public abstract void onFailure(int code, String errorMsg);

    /**
     * 请求结束时回调，成功和失败都会先走这个回调
     */
    public void onFinish() {

    }

    /**
     * 当请求开始的时候可以在此显示你的弹框
     */
    public void onStart() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onFinish();
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
        // Timeouts and unmatched errors share one mapping: status "bad" and "disconnect" get their
        // own messages, and any other status blames the server.
        if (e instanceof SocketTimeoutException) {
            String status = NetWorkUtil.getInstance().getNetStatus();
            if (TextUtils.equals("bad", status)) {
                onFailure(-4, "网络质量不佳，请检查网络");
            } else if (TextUtils.equals("disconnect", status)) {
                onFailure(-4, "网络连接已断开，请检查网络");
            } else {
                onFailure(-4, "服务器连接异常，请稍后重试");
            }
        } else if (e instanceof SSLException) {
            onFailure(-2, "证书错误");
        } else if (e instanceof JSONException) {
            onFailure(-3, "解析异常");
        } else {
            String status = NetWorkUtil.getInstance().getNetStatus();
            if (TextUtils.equals("bad", status)) {
                onFailure(-4, "网络质量不佳，请检查网络");
            } else if (TextUtils.equals("disconnect", status)) {
                onFailure(-4, "网络连接已断开，请检查网络");
            } else {
                onFailure(-4, "服务器连接异常，请稍后重试");
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
