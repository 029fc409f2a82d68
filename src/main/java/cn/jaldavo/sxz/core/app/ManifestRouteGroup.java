package cn.jaldavo.sxz.core.app;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cainiao.wireless.sdk.router.Router;

import java.util.Map;

/**
 * The ARouter route table of one group (no route tables are generated in this build): each path
 * goes to the activity that the manifest declares for sto://sxz/path.
 */
public class ManifestRouteGroup implements IRouteGroup {
    private final Application application;
    private final String group;
    private final String[] paths;

    public ManifestRouteGroup(Application application, String group, String... paths) {
        this.application = application;
        this.group = group;
        this.paths = paths;
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        for (String path : paths) {
            Intent intent = Router.getInstance().resolve(application, Uri.parse("sto://sxz" + path));
            if (intent == null) {
                continue;
            }
            try {
                Class<?> activity = Class.forName(intent.getComponent().getClassName());
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, group, null, -1, Integer.MIN_VALUE));
            } catch (ClassNotFoundException e) {
                // A class named by the resolved intent but absent at run time is logged and its
                // path skipped; the remaining paths are still loaded.
                e.printStackTrace();
            }
        }
    }
}
