package cn.jaldavo.sxz.base.http;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.BaseResultCallBack;

/**
 * A result callback whose failure shows the message as a toast.
 */
public abstract class BaseResultCallbackImpl<T> extends BaseResultCallBack<T> {

    @Override
    public void onFailure(int code, String errorMsg) {
        MyToastUtils.showErrorToast(errorMsg);
    }
}
