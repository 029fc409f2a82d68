package cn.jaldavo.android.base.http;

/**
 * A loading view shown while a request runs.
 */
public interface ILoadingView {
    void show();

    void dismiss();

    boolean isShowing();
}
