/*
 * A base fragment that inflates getLayoutId and runs the setup hooks in the order initView, init,
 * setListener. It calls visibleInitData whenever a view exists and the fragment is visible.
 * onDestroyView undoes the setup: it clears the view flag, fires the subject that ends chains
 * bound through bindToLifecycle, unregisters from EventBus and cancels the HTTP requests tagged
 * with getRequestId. Subclasses opt into EventBus by overriding isUseEventBus.
 */
package cn.jaldavo.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.http.HttpManager;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment: inflates getLayoutId, then calls initView, init and setListener. visibleInitData
 * runs once the view exists and the fragment is visible to the user (again after each time it
 * becomes visible).
 */
public abstract class StoFragment extends Fragment {
    /**
     * Set at the end of onViewCreated and cleared in onDestroyView. setUserVisibleHint checks it,
     * so visibleInitData never runs without a view.
     */
    private boolean viewCreated;
    /**
     * Unlike the activity's BehaviorSubject, a PublishSubject does not replay, so a chain bound
     * after the view is gone is never ended by it. A new view reuses the same subject.
     */
    private final PublishSubject<Boolean> viewDestroyed = PublishSubject.create();

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    public void setListener() {
    }

    public void initView(View rootView) {
    }

    public void visibleInitData() {
    }

    public boolean isUseEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(MessageEvent event) {
    }

    /**
     * Stops the upstream once this fragment's view is destroyed.
     */
    public <T> LifecycleActivity.LifecycleTransformer<T> bindToLifecycle() {
        return new LifecycleActivity.LifecycleTransformer<>(viewDestroyed);
    }

    /**
     * The activity this fragment is in, which callers hand on where an Activity is needed.
     */
    @Override
    public Activity getContext() {
        return getActivity();
    }

    /**
     * The tag for this fragment's HTTP requests, cancelled in onDestroyView. By default it is the
     * fragment itself.
     */
    public Object getRequestId() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a recreated view from registering twice, which EventBus
        // would reject with an exception.
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        init(savedInstanceState);
        setListener();
        // Set only after the three hooks, so visibleInitData runs only on a fully set-up view.
        viewCreated = true;
        // This covers a fragment that is already visible when its view is made. Later switches to
        // visible go through setUserVisibleHint.
        if (getUserVisibleHint()) {
            visibleInitData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleInitData runs again each time the fragment becomes visible, so it must cope with
        // repeated calls.
        if (isVisibleToUser && viewCreated) {
            visibleInitData();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        // Ends every chain bound through bindToLifecycle on this view before the view is torn
        // down.
        viewDestroyed.onNext(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Requests started with this fragment as tag are cancelled, so their callbacks do not
        // reach a fragment without a view.
        HttpManager.getInstance().cancel(getRequestId());
        super.onDestroyView();
    }
}
