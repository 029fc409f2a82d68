/*
 * Checks that, once the Flutter engine is preloaded, route requests arriving from Dart on
 * flutter_boost's NativeRouterApi channels open the right Android screens. A native route starts
 * the QR scan activity for a result. A Flutter route starts a FlutterBoostActivity whose intent
 * carries the page name, the arguments and the unique id. fromDart builds the request map and
 * pushes it through the preloaded engine's Dart executor, so preloadFlutterEngine has to run
 * before any call to it.
 */
package cn.jaldavo.sxz.core.utils.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jaldavo.sxz.core.ui.query.ScanWayWillNoActivity;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterHelperTest {

    /** A route request of the Dart side (flutter_boost's NativeRouterApi). */
    private static void fromDart(String api, String pageName, Map<String, Object> arguments) {
        // Every request uses unique id "page-1", which the test later reads back from the opened
        // container; arguments may be null, as for the native scan route.
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", pageName);
        params.put("uniqueId", "page-1");
        params.put("arguments", arguments);
        DartExecutor dart = FlutterHelper.getInstance().getFlutterEngine().getDartExecutor();
        // The channel name is the pigeon prefix plus the API method, for example
        // "dev.flutter.pigeon.NativeRouterApi.pushFlutterRoute". The empty reply callback drops
        // whatever the router answers.
        dart.handleMessageFromDart("dev.flutter.pigeon.NativeRouterApi." + api, params, reply -> {
        });
    }

    @Test
    public void preloadedEngineOpensThePagesDartAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterHelper.getInstance().preloadFlutterEngine(app);
        // Read straight after the preload call, so engine set-up is expected to finish
        // synchronously.
        assertTrue(FlutterHelper.getInstance().isInitFinish());
        // A resumed plain activity gives the router a current activity to start screens from; its
        // shadow records each intent started.
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(current);

        fromDart("pushNativeRoute", FlutterRouter.NATIVE_QR_SCAN, null);
        // The native route is started for a result, so it is taken from the for-result queue
        // rather than from getNextStartedActivity.
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(ScanWayWillNoActivity.class.getName(), scan.intent.getComponent().getClassName());

        Map<String, Object> args = new HashMap<>();
        args.put("phone", "13800000000");
        fromDart("pushFlutterRoute", FlutterRouter.NETCALL_HISTORY, args);
        Intent page = shadow.getNextStartedActivity();
        assertEquals(FlutterBoostActivity.class.getName(), page.getComponent().getClassName());
        // Launching the container from the recorded intent lets the test read the url, the params
        // and the unique id as FlutterBoostActivity parses them from the intent.
        FlutterBoostActivity container = Robolectric.buildActivity(FlutterBoostActivity.class, page).setup().get();
        assertEquals(FlutterRouter.NETCALL_HISTORY, container.getUrl());
        assertEquals("13800000000", container.getUrlParams().get("phone"));
        assertEquals("page-1", container.getUniqueId());
    }
}
