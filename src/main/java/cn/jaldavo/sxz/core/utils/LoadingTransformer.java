/*
 * Builds RxJava ObservableTransformers that show a CommonLoadingDialog while the wrapped
 * Observable is subscribed and dismiss it when the stream ends or is disposed.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 请求期间显示加载框，结束或取消时关闭
 */
public class LoadingTransformer {

    public static <T> ObservableTransformer<T, T> loading(Context context) {
        return loading(context, "加载中...", true);
    }

    public static <T> ObservableTransformer<T, T> loading(Context context, String tips, boolean cancelable) {
        // A new dialog is created each time the transformer is applied, so every composed stream
        // gets its own dialog.
        return upstream -> {
            CommonLoadingDialog dialog = new CommonLoadingDialog(context, tips, cancelable);
            // subscribeOn(main thread) sits below doOnSubscribe, so the subscription and
            // dialog.show() happen on the main thread; doFinally runs on completion, error and
            // disposal, and the finishing checks keep the dialog from being shown or dismissed on
            // a Context that ContextUtil reports as finishing.
            return upstream
                    .doOnSubscribe(disposable -> {
                        if (!ContextUtil.isFinishing(context)) {
                            dialog.show();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (dialog.isShowing() && !ContextUtil.isFinishing(context)) {
                            dialog.dismiss();
                        }
                    });
        };
    }
}
