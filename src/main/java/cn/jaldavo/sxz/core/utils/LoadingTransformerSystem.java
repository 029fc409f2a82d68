/*
 * Same transformer shape as LoadingTransformer but with a CommonProgress: it is shown on subscribe
 * on the main thread and dismissed in doFinally on completion, error or disposal, with no
 * finishing-Context check.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 同LoadingTransformer，用系统加载框
 */
public class LoadingTransformerSystem {

    public static <T> ObservableTransformer<T, T> loading(Context context) {
        return upstream -> {
            CommonProgress progress = new CommonProgress(context);
            return upstream
                    .doOnSubscribe(disposable -> progress.show())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally(progress::dismiss);
        };
    }
}
