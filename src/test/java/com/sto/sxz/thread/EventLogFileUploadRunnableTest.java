/*
 * Writes xlog records for a user, closes the log appender and runs EventLogFileUploadRunnable
 * against a local backend registered through CoreServicesEndpoints. It then checks which files
 * reached the object store and which stay on disk. setUp points the OSS token URL at that backend
 * and fixes today's yyyyMMdd directory name. Each test calls login before logging and setUser
 * before run.
 */
package com.sto.sxz.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.db.table.User;

import com.sto.sxz.XLogInit;
import com.sto.sxz.constant.XlogConstant;
import com.sto.sxz.oss.OssUploadUtils;
import com.sto.sxz.util.BusinessLogUrlEnum;
import com.tencent.mars.xlog.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.CoreServicesEndpoints;
import stub.backend.StubBackend;

/** Job 2: the xlog file of a logged-in user goes to the log bucket when the app is in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLogFileUploadRunnableTest {
    private Application app;
    private StubBackend backend;
    private User user;
    private String day;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppBaseWrapper.init(app, null);
        backend = StubBackend.start();
        CoreServicesEndpoints.register(backend);
        // The upload code fetches its token from this path on the local backend instead of the
        // online address.
        BusinessLogUrlEnum.OSS_UPLOAD_TOKEN_URL.setOnline(backend.baseUrl() + CoreServicesEndpoints.OSS_TOKEN_PATH);
        // Today's date as yyyyMMdd names both the log directory and the file-name suffix.
        day = new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private void login(String code, String bucket) {
        user = new User();
        user.setCode(code);
        // As SxzHomeActivity does after login.
        XLogInit.initXLog(XlogConstant.LOGFILE_DIR + day, 2, "SXZ_XLOG_" + user.getCode());
        // OSS is set up with the token URL, the backend base URL, the given bucket and this user.
        // The failing test passes a bucket name the backend does not hold.
        OssUploadUtils.initOSS(app, BusinessLogUrlEnum.getBaseUrlByUrlCode(BusinessLogUrlEnum.OSS_UPLOAD_TOKEN_URL, ""),
                backend.baseUrl(), bucket, user);
    }

    @Test
    public void loggedRecordIsUploadedAndAnEarlierDaysFileRemoved() throws Exception {
        login("U1001", CoreServicesEndpoints.LOG_BUCKET);
        Log.i("SXZ_PAGE_VIEW_TAG", "{\"pageName\":\"sms_home\"}");
        // As TestApplication does when the last activity stops.
        Log.appenderFlushSync(true);
        Log.appenderClose();
        String fileName = "SXZ_XLOG_U1001_" + day + ".xlog";
        String key = "sxz/xlog/U1001/" + day + "/" + fileName;
        // A plain-text file in an older day's directory, used to check that earlier days are
        // uploaded and then removed.
        File earlier = new File(XlogConstant.LOGFILE_DIR + "20000101", "SXZ_XLOG_U1001_20000101.xlog");
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), "[I][SXZ_TEST_TAG] earlier day".getBytes(StandardCharsets.UTF_8));

        EventLogFileUploadRunnable.setUser(user);
        new EventLogFileUploadRunnable().run();

        String uploaded = CoreServicesEndpoints.objects(backend).get(key);
        // The uploaded text is the assertion message, so a failure shows what was actually sent.
        assertTrue(uploaded, uploaded.contains("[SXZ_PAGE_VIEW_TAG] {\"pageName\":\"sms_home\"}"));
        // Today's file may be written again; it is kept and goes up whole the next time.
        assertTrue(new File(XlogConstant.LOGFILE_DIR + day, fileName).exists());
        // The earlier day's file goes up under its own day in the key and is then deleted locally.
        assertTrue(CoreServicesEndpoints.objects(backend).containsKey("sxz/xlog/U1001/20000101/" + earlier.getName()));
        assertFalse(earlier.exists());
    }

    @Test
    public void failedUploadKeepsTheFile() {
        login("U2002", "no-such-bucket");
        Log.e("SXZ_TRAIL_UPLOAD_BIZ_LOG_TAG", "{\"waybillNo\":\"773000000001\"}");
        Log.appenderClose();
        // The stand-in holds no such bucket, so the put fails.
        EventLogFileUploadRunnable.setUser(user);
        new EventLogFileUploadRunnable().run();

        File file = new File(XlogConstant.LOGFILE_DIR + day, "SXZ_XLOG_U2002_" + day + ".xlog");
        // A failed put leaves today's file on disk and no object under its key.
        assertTrue(file.exists());
        assertFalse(CoreServicesEndpoints.objects(backend).containsKey("sxz/xlog/U2002/" + day + "/" + file.getName()));
    }
}
