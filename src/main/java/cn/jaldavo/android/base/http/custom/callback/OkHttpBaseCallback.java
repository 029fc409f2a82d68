/*
 * Adapts an RxJava Observer to a simpler success/failure callback that subclasses implement. Each
 * onNext value is passed straight to onSuccess. onError turns the throwable into a numeric code
 * and a user-facing message, then passes both to onFailure. The other Observer methods are left
 * empty.
 */
package cn.jaldavo.android.base.http.custom.callback;

import android.text.TextUtils;

import cn.jaldavo.android.http.utils.NetWorkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public abstract class OkHttpBaseCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Not an Observer method, so RxJava never calls it; any caller must invoke it explicitly.
     */
    public void onStart() {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);

    }

    @Override
    public void onError(Throwable e) {
        // Timeouts and unclassified errors both read NetWorkUtil's status string and always use
        // code -4. "bad" and "disconnect" give network messages, and any other value gives the
        // server message. TextUtils.equals also accepts a null status.
        if (e instanceof SocketTimeoutException) {//服务器返回数据超时
            String netStatus = NetWorkUtil.getInstance().getNetStatus();
            if (TextUtils.equals("bad", netStatus)) {
                onFailure(-4, "网络质量不佳，请检查网络");
            } else if (TextUtils.equals("disconnect", netStatus)) {
                onFailure(-4, "网络连接已断开，请检查网络");
            } else {
                onFailure(-4, "服务器连接异常，请稍后重试");
            }
        } else if (e instanceof SSLException) {//证书问题
            // Code -2 is for certificate/TLS failures and code -3 is for JSON parsing failures.
            onFailure(-2, "证书错误");
        } else if (e instanceof JSONException) {//解析异常
            onFailure(-3, "解析异常");
        } else {//其他
            String netStatus = NetWorkUtil.getInstance().getNetStatus();
            if (TextUtils.equals("bad", netStatus)) {
                onFailure(-4, "网络质量不佳，请检查网络");
            } else if (TextUtils.equals("disconnect", netStatus)) {
                onFailure(-4, "网络连接已断开，请检查网络");
            } else {
                onFailure(-4, "服务器连接异常，请稍后重试");
            }
        }
    }

    @Override
    public void onComplete() {

    }


    /**
     * 成功回调
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     */
    public abstract void onFailure(final int errorCode, final String message);

}
