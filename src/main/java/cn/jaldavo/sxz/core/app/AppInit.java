package cn.jaldavo.sxz.core.app;

import android.app.Application;

import com.cainiao.wireless.sdk.router.Config;
import com.cainiao.wireless.sdk.router.Router;

public class AppInit {

    public static void init(Application application) {
        Router.getInstance().init(new Config()
                .application(application)
                .schemeHost("sto", "sxz")
                .log(false).
                debugable(false));
    }
}
