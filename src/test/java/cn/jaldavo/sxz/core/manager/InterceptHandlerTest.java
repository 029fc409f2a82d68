/*
 * Exercises InterceptHandler with an online check response that carries one intervention
 * direction. setUp starts a StubBackend with the core endpoints, points the app hosts at it, logs
 * in a user and builds a bare activity. handle passes a waybill and response to InterceptHandler
 * and keeps the callback's isDoNext. reportedEvent polls the backend's recorded intercept events
 * for that waybill. The two cases differ only in inDbAfterConfirm: with "0" the scan must stop and
 * a TIPS event carry the reason, with "1" it must continue.
 */
package cn.jaldavo.sxz.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckDirection;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.app.AppHosts;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import stub.backend.CoreServicesEndpoints;
import stub.backend.StubBackend;

/** Job 3: an intercepted waybill is reported with its reason and stopped; a tip-only one passes. */
@RunWith(RobolectricTestRunner.class)
public class InterceptHandlerTest {
    private StubBackend backend;
    private Activity activity;
    /**
     * Boxed, so it stays null until click is called; the asserts would then fail on unboxing
     * instead of passing by default.
     */
    private Boolean doNext;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        backend = StubBackend.start();
        CoreServicesEndpoints.register(backend);
        AppHosts.pointAt(app, backend.baseUrl());
        User user = new User();
        user.setId("1");
        user.setCode("U1001");
        user.setRealName("张三");
        LoginUserManager.getInstance().setUser(user);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only the reason and inDbAfterConfirm vary between cases; feature "1", business type "LJ" and
     * hasIntervene true are the same in both.
     */
    private OnlineCheckResponse check(String reason, String inDbAfterConfirm) {
        OnlineCheckDirection direction = new OnlineCheckDirection();
        direction.setDirectionFeature("1");
        direction.setDirectionContent(reason);
        direction.setInDbAfterConfirm(inDbAfterConfirm);
        direction.setBusinessType("LJ");
        OnlineCheckResponse response = new OnlineCheckResponse();
        response.setHasIntervene(true);
        response.setDirectionList(Collections.singletonList(direction));
        return response;
    }

    private void handle(String waybillNo, OnlineCheckResponse response) {
        InterceptHandler.handler(activity, new ScanDataWrapper(waybillNo, "710"), response, new InterceptHandler.InterceptHandlerCallBack() {
            @Override
            public void click(boolean isDoNext, ScanDataWrapper scanDataTemp) {
                doNext = isDoNext;
            }

            @Override
            public void show() {
            }
        });
        // Idling the main looper runs whatever InterceptHandler posted there, so a callback made
        // through the looper has fired before doNext is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject reportedEvent(String waybillNo) throws InterruptedException {
        List<JSONObject> events = CoreServicesEndpoints.interceptEvents(backend);
        // The event may reach the backend after handle returns, so the list is polled for up to
        // five seconds before the AssertionError.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // The list is read under its own monitor while the backend may still be adding events
            // to it.
            synchronized (events) {
                for (JSONObject event : events) {
                    if (waybillNo.equals(event.getJSONObject("eventContent").getString("billNo"))) {
                        return event;
                    }
                }
            }
            // Idling between polls lets main-looper work that leads to the report run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no event reported for " + waybillNo);
    }

    @Test
    public void interceptedWaybillIsReportedWithReasonAndStopped() throws InterruptedException {
        handle("773100000001", check("收件人拒收，请退回", "0"));

        assertFalse(doNext);
        JSONObject event = reportedEvent("773100000001");
        assertEquals("TIPS", event.getString("eventType"));
        assertEquals("收件人拒收，请退回", event.getJSONObject("eventContent").getString("directionContent"));
    }

    @Test
    public void tipOnlyWaybillPasses() {
        handle("773100000002", check("请注意轻放", "1"));

        assertTrue(doNext);
    }
}
