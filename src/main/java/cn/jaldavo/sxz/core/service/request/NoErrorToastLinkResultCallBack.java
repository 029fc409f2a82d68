/*
 * Abstract StoLinkResultCallBack whose two onFailure overloads are overridden with empty bodies
 * and no super call, so nothing happens on failure. Subclasses handle only the success path.
 */
package cn.jaldavo.sxz.core.service.request;

import cn.jaldavo.android.base.http.ILoadingView;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;

public abstract class NoErrorToastLinkResultCallBack<T> extends StoLinkResultCallBack<T> {
    public NoErrorToastLinkResultCallBack(ILoadingView view){
        super(view);
    }

    public NoErrorToastLinkResultCallBack(){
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
