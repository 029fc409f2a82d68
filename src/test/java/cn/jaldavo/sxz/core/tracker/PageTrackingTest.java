package cn.jaldavo.sxz.core.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.app.AppHosts;
import cn.jaldavo.sxz.core.app.TestApplication;
import cn.jaldavo.sxz.core.ui.sms.SmsHomeActivity;

import com.sto.sxz.XLogInit;
import com.sto.sxz.constant.XlogConstant;
import com.sto.sxz.oss.OssUploadUtils;
import com.sto.sxz.util.BusinessLogUrlEnum;
import com.tencent.mars.xlog.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.CoreServicesEndpoints;
import stub.backend.StubBackend;

/** Job 2: a tracked page's start and stop write one record; going to the background uploads the log. */
@RunWith(RobolectricTestRunner.class)
public class PageTrackingTest {

    @Test
    public void pageViewIsLoggedOnceAndUploadedInBackground() throws Exception {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        StubBackend backend = StubBackend.start();
        CoreServicesEndpoints.register(backend);
        AppHosts.pointAt(app, backend.baseUrl());
        // AppHosts switches the app to the daily environment; every environment's token URL is the backend's.
        String tokenUrl = backend.baseUrl() + CoreServicesEndpoints.OSS_TOKEN_PATH;
        BusinessLogUrlEnum.OSS_UPLOAD_TOKEN_URL.setDaily(tokenUrl);
        BusinessLogUrlEnum.OSS_UPLOAD_TOKEN_URL.setPre(tokenUrl);
        BusinessLogUrlEnum.OSS_UPLOAD_TOKEN_URL.setOnline(tokenUrl);
        User user = new User();
        user.setId("1");
        user.setCode("U3003");
        LoginUserManager.getInstance().setUser(user);
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // As SxzHomeActivity does after login.
        XLogInit.initXLog(XlogConstant.LOGFILE_DIR + day, 2, "SXZ_XLOG_U3003");
        OssUploadUtils.initOSS(app, BusinessLogUrlEnum.getBaseUrlByUrlCode(BusinessLogUrlEnum.OSS_UPLOAD_TOKEN_URL, ""),
                backend.baseUrl(), CoreServicesEndpoints.LOG_BUCKET, user);
        Activity home = Robolectric.buildActivity(Activity.class).get();
        Activity sms = Robolectric.buildActivity(SmsHomeActivity.class).get();

        app.onActivityStarted(home);
        app.onActivityStarted(sms);
        app.onActivityStopped(sms);
        Log.appenderFlushSync(true);

        String fileName = "SXZ_XLOG_U3003_" + day + ".xlog";
        File logFile = new File(XlogConstant.LOGFILE_DIR + day, fileName);
        String log = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        String pageName = PageViewEnum.getBizPageName(PageViewEnum.SMS_INTERNET_PHONE_PAGE);
        assertEquals(1, log.split("SXZ_PAGE_VIEW_TAG", -1).length - 1);
        assertTrue(log, log.contains("\"pageName\":\"" + pageName + "\""));

        String key = "sxz/xlog/U3003/" + day + "/" + fileName;
        CoreServicesEndpoints.registerLogObject(backend, key);
        // The last visible page stops: the app is in the background with a user logged in.
        app.onActivityStopped(home);
        long end = System.currentTimeMillis() + 10000;
        while (!CoreServicesEndpoints.objects(backend).containsKey(key) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(CoreServicesEndpoints.objects(backend).get(key).contains(pageName));
    }
}
