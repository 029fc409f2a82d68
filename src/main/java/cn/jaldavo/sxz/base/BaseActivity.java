package cn.jaldavo.sxz.base;

import android.app.Activity;
import android.os.Bundle;

import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.http.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: sets the layout of getLayoutId, then calls init and setListener.
 * Screens that return true from isUseEventBus get MessageEvents in eventMain.
 */
public abstract class BaseActivity extends StoPhotoActivity {

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    public void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpManager.getInstance().addActivity(this);
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        init(savedInstanceState);
        setListener();
    }

    public boolean isUseEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(MessageEvent event) {
    }

    public Activity getContext() {
        return this;
    }

    /**
     * The key under which this screen's requests are kept, so they are cancelled with it.
     */
    public Object getRequestId() {
        return this;
    }

    @Override
    protected void onDestroy() {
        HttpManager.getInstance().cancel(getRequestId());
        HttpManager.getInstance().removeActivty(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
