/*
 * A callback for link gateway calls. onSuccess checks the HttpResult's success string and routes
 * to the subclass's success or to onFailure. onStart and onFinish show and hide an optional
 * ILoadingView. Both onFailure forms only toast the message.
 */
package cn.jaldavo.android.base.http.link;

import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.ILoadingView;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.BaseResultCallBack;

/**
 * Result handling for the link gateway: success is the string "true"; otherwise errorCode and
 * errorMsg go to onFailure.
 */
public abstract class StoLinkResultCallBack<T> extends BaseResultCallBack<HttpResult<T>> {
    /**
     * Cleared in onFinish, so the view serves one request at most; reusing the callback runs
     * without it.
     */
    private ILoadingView view;

    public StoLinkResultCallBack() {
    }

    public StoLinkResultCallBack(ILoadingView view) {
        this.view = view;
    }

    public abstract void success(T t);

    @Override
    public void onSuccess(HttpResult<T> result) {
        if (result == null) {
            // Code -5 marks an empty body and goes to the int overload.
            onFailure(-5, "数据异常，result为空");
            return;
        }
        // Exact text comparison, so "True", null or any other value counts as failure.
        if (TextUtils.equals(result.success, "true")) {
            success(result.data);
        } else {
            // The error code stays a string here, so the String overload handles it, not the int
            // one.
            onFailure(result.errorCode, result.errorMsg);
        }
    }

    @Override
    public void onStart() {
        // Skips show when the view is already showing, for example when requests share one view.
        if (view != null && !view.isShowing()) {
            view.show();
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.dismiss();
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
