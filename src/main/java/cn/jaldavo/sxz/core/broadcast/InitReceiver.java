package cn.jaldavo.sxz.core.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jaldavo.sxz.core.SxzCoreSDK;

/**
 * "http_init_action": the HTTP config was found missing, so the SDK is attached to the
 * application again, which sets up the config and the HTTP client anew.
 */
public class InitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Application application = SxzCoreSDK.getInstance().getApplication();
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
        SxzCoreSDK.getInstance().attachApplication(application);
    }
}
