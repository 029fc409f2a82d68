/*
 * Shows a loading view when a request starts and hides it when the request finishes.
 */
package cn.jaldavo.sxz.core.utils;

import cn.jaldavo.android.base.http.ILoadingView;
import cn.jaldavo.android.http.BaseResultCallBack;

public abstract class BaseResultCallBackWithLoading<T> extends BaseResultCallBack<T> {
    private ILoadingView view;

    public BaseResultCallBackWithLoading(ILoadingView view) {
        this.view = view;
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
            if (view.isShowing()) {
                view.dismiss();
            }

            // The view is dropped after the first finish, so reusing this callback shows no
            // loading view.
            view = null;

        }
    }

}
