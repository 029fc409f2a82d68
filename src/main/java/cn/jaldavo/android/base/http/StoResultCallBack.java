/*
 * Unwraps HttpResult envelopes and routes each one by respCode: to the subclass's success, to a
 * login-expiry or temp-account broadcast, or to onFailure. It also drives an optional
 * ILoadingView, showing it in onStart and dismissing it in onFinish. Both onFailure overloads show
 * an error toast unless a subclass overrides them.
 */
package cn.jaldavo.android.base.http;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.BaseResultCallBack;

/**
 * 转换返回结果
 */
public abstract class StoResultCallBack<T> extends BaseResultCallBack<HttpResult<T>> {
    private ILoadingView view;

    public StoResultCallBack() {
    }

    public StoResultCallBack(ILoadingView view) {
        this.view = view;
    }

    public abstract void success(T t);

    @Override
    public void onSuccess(HttpResult<T> result) {
        if (result == null) {
            onFailure(-5, "数据异常，result为空");
            return;
        }
        // Without a configuration the codes cannot be compared, so the request fails with -6 and
        // an http_init_action broadcast is sent locally.
        if (AppBaseWrapper.getIHttpConfig() == null) {
            onFailure(-6, "配置异常，请退出重试");
            Intent intent = new Intent("http_init_action");
            LocalBroadcastManager.getInstance(AppBaseWrapper.getApplication()).sendBroadcast(intent);
            return;
        }
        if (TextUtils.equals(result.respCode, AppBaseWrapper.getIHttpConfig().getHttpOkCode())) {
            success(result.data);
        } else if (TextUtils.equals(result.respCode, AppBaseWrapper.getIHttpConfig().getTokenExpireCode())) {//单点控制，用户登录过期或者在其他地方登录了
            // Neither expiry branch calls success or onFailure; only the local broadcast is sent.
            Intent intent = new Intent("sto.sxz.quit.login");
            LocalBroadcastManager.getInstance(AppBaseWrapper.getApplication()).sendBroadcast(intent);
        } else if (TextUtils.equals(result.respCode, AppBaseWrapper.getIHttpConfig().getTempAccountExpireCode())) {//游客临时用户登录过期跳入正式用户登录
            Intent intent = new Intent("sto.sxz.temp.login");
            LocalBroadcastManager.getInstance(AppBaseWrapper.getApplication()).sendBroadcast(intent);
        } else {
            onFailure(result.respCode, result.resMessage);
        }
    }

    @Override
    public void onStart() {
        if (view != null && !view.isShowing()) {
            view.show();
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.dismiss();
            // Cleared after dismissing, so a repeated onFinish does nothing and the callback no
            // longer holds the view.
            view = null;
        }
    }

    @Override
    public void onFailure(int code, String fail) {
        MyToastUtils.showErrorToast(fail);
    }

    public void onFailure(String code, String fail) {
        MyToastUtils.showErrorToast(fail);
    }

}
