/*
 * Turns a raw HttpResult callback into a typed one: onSuccess unwraps the result and passes data
 * to the abstract success only when code equals "SUCCESS", and every other outcome goes to an
 * onFailure overload, which shows an error toast unless disabled. An optional loading view is
 * shown in onStart and dismissed, then released, in onFinish.
 */
package cn.jaldavo.sxz.core.service.request;

import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.ILoadingView;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.BaseResultCallBack;

public abstract class DPRequestResultCallBack<T> extends BaseResultCallBack<HttpResult<T>> {
    /**
     * Set only by the view constructor, and cleared in onFinish so that later calls skip the
     * dismiss.
     */
    private ILoadingView view;
    private boolean showErrorToast = true;

    public DPRequestResultCallBack(){

    }

    public DPRequestResultCallBack(ILoadingView view){
        this.view = view;
    }

    public DPRequestResultCallBack(boolean showErrorToast){
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onSuccess(HttpResult<T> result) {
        if(result == null){
            // A null result gets the local code -5, so the toast reads "错误码：-5，数据异常，result为空".
            onFailure(-5, "数据异常，result为空");
            return;
        }
        // TextUtils.equals returns false for a null code, so a result without a code goes to
        // onFailure(String, String).
        if(TextUtils.equals(result.code, "SUCCESS")){
            success(result.data);
        }else{
            onFailure(result.code, result.msg);
        }
    }

    @Override
    public void onStart() {
        // The isShowing check stops a view that is already visible from being shown again.
        if(view != null && !view.isShowing()){
            view.show();
        }
    }

    @Override
    public void onFinish() {
        if(view != null){
            view.dismiss();
            view = null;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (showErrorToast)
        MyToastUtils.showErrorToast("错误码："+errorCode + "，" + msg);
    }

    /**
     * Failures with a string code show only the message in the toast, not the code.
     */
    public void onFailure(String code, String msg) {
        if (showErrorToast)
            MyToastUtils.showErrorToast(msg);
    }

    public abstract void success(T data);

}
