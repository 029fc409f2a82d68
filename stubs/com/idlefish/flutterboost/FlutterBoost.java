/*
 * Stand-in for com.idlefish.flutterboost.FlutterBoost of flutter_boost (built with the Flutter
 * module, not on any Maven registry). setup starts the shared engine (cached as ENGINE_ID), tracks
 * the current activity, and takes the Dart side's route requests (its NativeRouterApi channels) to
 * the app's delegate.
 */
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";

    static final String PUSH_NATIVE_ROUTE = "dev.flutter.pigeon.NativeRouterApi.pushNativeRoute";
    static final String PUSH_FLUTTER_ROUTE = "dev.flutter.pigeon.NativeRouterApi.pushFlutterRoute";

    private static FlutterBoost instance;

    private Activity topActivity;
    private FlutterBoostDelegate delegate;
    private int requestCode = 1000;
    private Application trackedApplication;

    public static synchronized FlutterBoost instance() {
        if (instance == null) {
            instance = new FlutterBoost();
        }
        return instance;
    }

    /**
     * The options argument is ignored and the default Dart entrypoint always runs here, while
     * flutter_boost uses its setup options for the initial route, entrypoint and engine arguments.
     */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback, FlutterBoostSetupOptions options) {
        FlutterEngine engine = getEngine();
        if (engine == null) {
            engine = new FlutterEngine(application);
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        }
        if (!engine.getDartExecutor().isExecutingDart()) {
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        if (callback != null) {
            callback.onStart(engine);
        }
        this.delegate = delegate;
        setupRouterApi(engine.getDartExecutor());
        setupActivityLifecycleCallback(application);
    }

    public FlutterEngine getEngine() {
        return FlutterEngineCache.getInstance().get(ENGINE_ID);
    }

    public Activity currentActivity() {
        return topActivity;
    }

    /** The Dart side sends {pageName, uniqueId, arguments} on these channels. */
    private void setupRouterApi(BinaryMessenger messenger) {
        // Only the two push channels get a handler in this stub, while flutter_boost's
        // NativeRouterApi also answers pop and stack requests from the Dart side.
        messenger.setMessageHandler(PUSH_NATIVE_ROUTE, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                Map<?, ?> params = (Map<?, ?>) message;
                requestCode++;
                delegate.pushNativeRoute(new FlutterBoostRouteOptions.Builder()
                        .pageName((String) params.get("pageName"))
                        .arguments(arguments(params))
                        .requestCode(requestCode)
                        .build());
                reply.reply(null);
            }
        });
        messenger.setMessageHandler(PUSH_FLUTTER_ROUTE, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                Map<?, ?> params = (Map<?, ?>) message;
                delegate.pushFlutterRoute(new FlutterBoostRouteOptions.Builder()
                        .pageName((String) params.get("pageName"))
                        .uniqueId((String) params.get("uniqueId"))
                        .arguments(arguments(params))
                        .build());
                reply.reply(null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> arguments(Map<?, ?> params) {
        return (Map<String, Object>) params.get("arguments");
    }

    private void setupActivityLifecycleCallback(Application application) {
        if (trackedApplication == application) {
            return;
        }
        trackedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }
}
