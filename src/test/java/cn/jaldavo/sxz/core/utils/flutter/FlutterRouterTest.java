/*
 * Checks that FlutterRouter.router, called from an ordinary activity, starts
 * OwnFlutterBoostActivity with the Dart page name and parameters. open() first checks the intent's
 * target class and launches the activity from that intent. It then confirms that
 * FlutterContainerManager reports it as the top container before the test reads the container's
 * URL and params. The engine is preloaded first, and both routes go through the same activity and
 * the same open() helper.
 */
package cn.jaldavo.sxz.core.utils.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterContainerManager;
import com.idlefish.flutterboost.containers.FlutterViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterRouterTest {

    private static FlutterViewContainer open(Activity from, Intent page) {
        assertEquals(OwnFlutterBoostActivity.class.getName(), page.getComponent().getClassName());
        OwnFlutterBoostActivity shown = Robolectric.buildActivity(OwnFlutterBoostActivity.class, page).setup().get();
        // assertSame ties the launched activity to the manager's top container, so the URL and
        // params checked next are the ones flutter_boost holds for that page.
        FlutterViewContainer top = FlutterContainerManager.instance().getTopContainer();
        assertSame(shown, top);
        return top;
    }

    @Test
    public void routedPageReachesTheEngineWithItsParams() {
        FlutterHelper.getInstance().preloadFlutterEngine(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        HashMap<String, Object> params = new HashMap<>();
        params.put("customerCode", "C001");
        // The route constant CREATE_QUOATE is expected to open the Dart page "quotationPage", and
        // the customerCode entry is expected to come through unchanged as a URL param.
        FlutterRouter.router(activity, FlutterRouter.CREATE_QUOATE, params);
        FlutterViewContainer quote = open(activity, shadowOf(activity).getNextStartedActivity());
        assertEquals("quotationPage", quote.getUrl());
        assertEquals("C001", quote.getUrlParams().get("customerCode"));

        // The overload without params must still give a non-null, empty param map, as the isEmpty
        // check below needs.
        FlutterRouter.router(activity, FlutterRouter.NETCALL_HISTORY);
        FlutterViewContainer history = open(activity, shadowOf(activity).getNextStartedActivity());
        assertEquals("netCallHistory", history.getUrl());
        assertTrue(history.getUrlParams().isEmpty());
    }
}
