package cn.jaldavo.sxz.core.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cainiao.wireless.sdk.router.Config;
import com.cainiao.wireless.sdk.router.Router;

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
    }
}
