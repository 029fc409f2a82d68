/*
 * Sets up FlutterBoost and one shared engine, cached under FLUTTER_ENGINE. preloadFlutterEngine
 * must run first: it gives FlutterBoost a delegate that sends Flutter push requests either to
 * native screens or to new FlutterBoostActivity containers, runs setup with the Application, and
 * then calls initFlutterEngine. That method takes FlutterBoost's engine, registers plugins and
 * FlutterBridge, starts Dart and caches the engine. getFlutterEngine and isInitFinish only read
 * that cache, so they report nothing until initialization has finished.
 */
package cn.jaldavo.sxz.core.utils.flutter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jaldavo.sxz.core.ui.query.ScanWayWillNoActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.FlutterBoostSetupOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Map;

public class FlutterHelper {
    /**
     * flutter_boost 管理类
     */
    private static volatile FlutterHelper instance;

    /**
     * FlutterEngineCache key for the shared engine. It has the same value as
     * FlutterRouter.QULITY_CENTER.
     */
    public static final String FLUTTER_ENGINE = "qulitycenter";

    public static final String FLUTTER_ENGINE_INIT_FINISH = "flutter_engine_init_finish";

    public static FlutterHelper getInstance() {
        if (instance == null) {
            synchronized (FlutterHelper.class) {
                if (instance == null) {
                    instance = new FlutterHelper();
                }

            }
        }
        return instance;
    }

    private FlutterHelper() {
    }


    /**
     * application is cast to Application for setup, so passing any other Context type throws
     * ClassCastException.
     */
    public void preloadFlutterEngine(Context application) {
        FlutterBoostSetupOptions options = new FlutterBoostSetupOptions.Builder()
                .build();

        // 定义路由响应
        FlutterBoostDelegate delegate = new FlutterBoostDelegate() {
            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                Log.d("=======:", options.pageName());
                Map<String, Object> args = options.arguments();
                Log.d("=======:", String.valueOf(args));
                // Both values default to empty strings, and those are forwarded when arguments are
                // missing.
                String id = "", type = "";

                if ("call_detail".equals(options.pageName())) {

                    // id and type are copied only when both are non-null. With {id:5} and no type,
                    // the route gets id "" and type "".
                    if (args != null && args.containsKey("id")) {
                        if (args.get("id") != null && args.get("type") != null) {
                            id = args.get("id").toString();
                            type = args.get("type").toString();
                        }
                    }

                    // Hands the call_detail page to the native Router path with both values as
                    // string parameters.
                    Router
                            .getInstance()
                            .build("/sto/call_detail")
                            .paramString("id", id)
                            .paramString("type", type)
                            .route();


                } else if ("qrScanPage".equals(options.pageName())) {
                    // Starts the scan screen from the current activity using Flutter's request
                    // code, so the result returns to that activity's onActivityResult. Any other
                    // page name is ignored.
                    Intent intent = new Intent(FlutterBoost.instance().currentActivity(), ScanWayWillNoActivity.class);
                    FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
                }

            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                // destroyEngineWithActivity(false) keeps the shared cached engine alive when this
                // page closes, and uniqueId ties the container to its Flutter-side route.
                Intent intent = new FlutterBoostActivity
                        .CachedEngineIntentBuilder(FlutterBoostActivity.class)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                        .destroyEngineWithActivity(false)
                        .uniqueId(options.uniqueId())
                        .url(options.pageName())
                        .urlParams(options.arguments())
                        .build(FlutterBoost.instance().currentActivity());
                FlutterBoost.instance().currentActivity().startActivity(intent);
            }
        };

        FlutterBoost
                .instance()
                .setup(
                        (Application) application, delegate,
                        engine -> {
                        }, options
                );

        // Runs after setup because initFlutterEngine takes its engine from
        // FlutterBoost.instance().
        this.initFlutterEngine(application);
    }


    /**
     * 提前加载FlutterEngine
     */
    public synchronized FlutterEngine initFlutterEngine(Context application) {

        // The method is synchronized and checks the cache, so repeat calls return the cached
        // engine without registering channels a second time.
        if (!FlutterEngineCache
                .getInstance()
                .contains(FLUTTER_ENGINE)) {

            FlutterEngine flutterEngine = FlutterBoost
                    .instance()
                    .getEngine();

            System.out.println("flutterEngine:" + flutterEngine);

            // Plugins and bridge channels are registered before the Dart entrypoint starts, so
            // they exist when Dart begins sending.
            GeneratedPluginRegistrant.registerWith(flutterEngine);

            //注册FlutterEngine 与 原生通信的类
            FlutterBridge.init(flutterEngine, application);

            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

            // Caching the engine is what makes isInitFinish return true.
            FlutterEngineCache
                    .getInstance()
                    .put(FLUTTER_ENGINE, flutterEngine);


            return flutterEngine;

        } else {
            return this.getFlutterEngine();

        }


    }


    /***
     * 获取FlutterEngine
     */
    public FlutterEngine getFlutterEngine() {
        // Returns null when the engine is not cached, and logs a stack trace only; callers must
        // check for null.
        if (isInitFinish()) {
            return FlutterEngineCache
                    .getInstance()
                    .get(FLUTTER_ENGINE);
        }

        try {
            throw new Exception("请先初始化 FlutterEngine！");

        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }


    /**
     * FlutterEngine是否初始化完成
     */
    public boolean isInitFinish() {
        // Any engine stored under the key counts as finished.
        FlutterEngine flutterEngine = FlutterEngineCache
                .getInstance()
                .get(FLUTTER_ENGINE);

        return null != flutterEngine;
    }

}
