/*
 * Abstract StoResultCallBack whose two onFailure overloads are overridden with empty bodies and no
 * super call, so failures produce no output. Subclasses deal only with success.
 */
package cn.jaldavo.sxz.core.service.request;

import cn.jaldavo.android.base.http.ILoadingView;
import cn.jaldavo.android.base.http.StoResultCallBack;

public abstract class NoErrorToastResultCallBack<T> extends StoResultCallBack<T> {
    public NoErrorToastResultCallBack(ILoadingView view){
        super(view);
    }

    public NoErrorToastResultCallBack(){
        super();
    }
    /**
     * 错误回调
     */
    @Override
    public void onFailure(int errorCode, String error) {
    }

    /**
     * 错误回调
     */
    @Override
    public void onFailure(String errorCode, String error) {
    }
}
