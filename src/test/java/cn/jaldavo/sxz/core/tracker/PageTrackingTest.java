package cn.jaldavo.sxz.core.tracker;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.app.TestApplication;
import cn.jaldavo.sxz.core.ui.SxzHomeActivity;
import cn.jaldavo.sxz.core.ui.UiTestSupport;
import cn.jaldavo.sxz.core.ui.sms.SmsHomeActivity;

import com.alibaba.fastjson.JSONObject;
import com.sto.sxz.constant.XlogConstant;
import com.tencent.mars.xlog.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.CoreServicesEndpoints;
import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/**
 * Job 2: a tracked page's start and stop write one record; going to the background uploads the
 * log through the OSS client that the home sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class PageTrackingTest {

    @Test
    public void pageViewIsLoggedOnceAndUploadedInBackground() throws Exception {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        StubBackend backend = UiTestSupport.backend();
        ActivityController<SxzHomeActivity> home = openHome(app, backend);
        Activity sms = Robolectric.buildActivity(SmsHomeActivity.class).get();

        app.onActivityStarted(sms);
        app.onActivityStopped(sms);
        Log.appenderFlushSync(true);

        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String fileName = "SXZ_XLOG_1234560012_" + day + ".xlog";
        File logFile = new File(XlogConstant.LOGFILE_DIR + day, fileName);
        String log = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        String pageName = PageViewEnum.getBizPageName(PageViewEnum.SMS_INTERNET_PHONE_PAGE);
        assertEquals(1, log.split("SXZ_PAGE_VIEW_TAG", -1).length - 1);
        assertTrue(log, log.contains("\"pageName\":\"" + pageName + "\""));

        // The home stops: the app is in the background with a user logged in.
        home.pause().stop();
        String key = "sxz/xlog/1234560012/" + day + "/" + fileName;
        long end = System.currentTimeMillis() + 10000;
        while (!CoreServicesEndpoints.objects(backend).containsKey(key) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(CoreServicesEndpoints.objects(backend).get(key).contains(pageName));
    }

    @Test
    public void lastPageViewAndLaterLinesReachTheLog() throws Exception {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        StubBackend backend = UiTestSupport.backend();
        ActivityController<SxzHomeActivity> home = openHome(app, backend);
        Activity sms = Robolectric.buildActivity(SmsHomeActivity.class).get();

        // The tracked page is the last one visible when the app goes to the background.
        app.onActivityStarted(sms);
        Log.i("SXZ_TEST_TAG", "first visit");
        home.pause().stop();
        app.onActivityStopped(sms);
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String fileName = "SXZ_XLOG_1234560012_" + day + ".xlog";
        File logFile = new File(XlogConstant.LOGFILE_DIR + day, fileName);
        String key = "sxz/xlog/1234560012/" + day + "/" + fileName;
        UiTestSupport.waitFor(() -> CoreServicesEndpoints.objects(backend).containsKey(key));
        String pageName = PageViewEnum.getBizPageName(PageViewEnum.SMS_INTERNET_PHONE_PAGE);
        assertTrue(CoreServicesEndpoints.objects(backend).get(key).contains(pageName));

        // Back in the foreground, lines reach the log again.
        app.onActivityStarted(sms);
        Log.i("SXZ_TEST_TAG", "foreground again");
        Log.appenderFlushSync(true);
        assertTrue(logFile.exists() && new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8).contains("foreground again"));

        // In the background again, the day's log goes up whole: the first visit's lines stay in it.
        app.onActivityStopped(sms);
        UiTestSupport.waitFor(() -> CoreServicesEndpoints.objects(backend).get(key).contains("foreground again"));
        assertTrue(CoreServicesEndpoints.objects(backend).get(key).contains("first visit"));
    }

    /** The home of a logged-in courier; it starts the log once it may write to the storage. */
    private static ActivityController<SxzHomeActivity> openHome(TestApplication app, StubBackend backend) {
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        LoginEndpoints.addUser(backend, employee);
        LoginUserManager.getInstance().setUser(user(employee));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each case starts from no log of the day, on the phone and in the bucket.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        new File(XlogConstant.LOGFILE_DIR + day, "SXZ_XLOG_1234560012_" + day + ".xlog").delete();
        CoreServicesEndpoints.objects(backend).keySet().removeIf(key -> key.startsWith("sxz/xlog/1234560012/"));
        return Robolectric.buildActivity(SxzHomeActivity.class).setup();
    }
}
