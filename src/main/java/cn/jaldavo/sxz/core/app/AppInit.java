package cn.jaldavo.sxz.core.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.cainiao.wireless.sdk.router.Config;
import com.cainiao.wireless.sdk.router.Router;

import java.lang.reflect.Method;

public class AppInit {

    public static void init(Application application) {
        Router.getInstance().init(new Config()
                .application(application)
                .schemeHost("sto", "sxz")
                .log(false).
                debugable(false));
        ARouter.init(application);
        ARouter.getInstance().addRouteGroup(new ManifestRouteGroup(application, "sto", "/sto/entry", "/sto/login",
                "/sto/setting/account_security/reset_password", "/sto/show_pictrue", "/sto/statistics/mine_advance_bill_lsit",
                "/sto/statistics/mine_advance_trade_detail", "/sto/statistics/site_finance"));
        ARouter.getInstance().addRouteGroup(new ManifestRouteGroup(application, "user", "/user/ai/speedscan"));
        // ARouter finds its route tables by scanning dex files, which this host has none of: its own
        // group (the interceptor service) is added here too, and its start finished with it.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
