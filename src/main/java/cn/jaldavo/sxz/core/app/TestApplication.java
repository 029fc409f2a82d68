/*
 * Application class that starts the app's libraries at process launch and watches activity
 * lifecycles. onCreate sets up databases, push, analytics pre-init, routing and the core SDK, with
 * routing ready before SxzCoreSDK attaches. A count of started activities shows when the app
 * leaves the foreground: then the xlog appender is flushed and closed, and two log-upload tasks
 * are queued for a logged-in user; the next start reopens the log. Page-view records are built per
 * activity between start and stop and written to the log.
 */
package cn.jaldavo.sxz.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.db.CommonDbManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.thread.PreloadDataManager;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.preload.bizlog.BusinessLogUploadRunnable;
import cn.jaldavo.sxz.core.tracker.page.PageViewTrackerDTO;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.flutter.FlutterHelper;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.PageConvertUtil;

import com.alibaba.fastjson.JSON;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.sto.sxz.XLogInit;
import com.sto.sxz.constant.XlogConstant;
import com.sto.sxz.thread.EventLogFileUploadRunnable;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.caltanor.sxzwcdb.WcdbInit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TestApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = TestApplication.class.getCanonicalName();
    /**
     * Started minus stopped; 0 means no activity is visible.
     */
    private int activitySize = 0;//activity访问数量
    /**
     * Set when onActivityStopped closes the log, so onActivityStarted reopens it only after such a
     * close, not on the first start.
     */
    private boolean logClosed = false;
    private Map<String, PageViewTrackerDTO> pageTrackerMap = new HashMap<>();
    private BusinessLogUploadRunnable bizUploadRunnable = new BusinessLogUploadRunnable();
    private EventLogFileUploadRunnable eventLogRunnable = new EventLogFileUploadRunnable();

    @Override
    public void onCreate() {
        super.onCreate();
        // Removes the upload tasks under the same keys that onActivityStopped adds them with,
        // before any activity has started.
        PreloadDataManager.getInstance().removeTask("BusinessLogUploadRunnable", bizUploadRunnable);
        PreloadDataManager.getInstance().removeTask("EVENT_BIZLOG_FILE_TAG", eventLogRunnable);
        WcdbInit.getInstance(getApplicationContext());
        CommonDbManager.getInstance(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Only pre-initialises analytics; SplashActivity calls UMConfigure.init after privacy
        // consent.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "SXZ");
        AppInit.init(this);
        SxzCoreSDK.getInstance().attachApplication(this);
        SxzCoreSDK.getInstance().init();
        LocationUtil.getInstance().initLocation();
        ContextUtil.setContext(getApplicationContext());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        registerActivityLifecycleCallbacks(this);
        StoMmkv.getInstance().init(getApplicationContext());
        // Runs only on API 28 (Android P).
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        //预热Flutter引擎
        FlutterHelper.getInstance().preloadFlutterEngine(this);
        DeviceIdentifier.register(this);
    }

    /**
     * 关闭 Android P 的弹框
     */
    private void closeAndroidPDialog() {
        try {
            // Only makes the hidden constructor accessible; a failure is printed and the second
            // block still runs.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // Takes the current ActivityThread and sets its mHiddenApiWarningShown field to true,
            // so the hidden-API warning is treated as already shown.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityManagerUtil.getInstance().activityIn(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Back in the foreground after onActivityStopped closed the log: it is opened again as
        // the home opens it.
        if (activitySize++ == 0 && logClosed) {
            logClosed = false;
            User user = LoginUserManager.getInstance().getUser();
            XLogInit.initXLog(XlogConstant.LOGFILE_DIR + new SimpleDateFormat("yyyyMMdd").format(new Date()), 2, "SXZ_XLOG_" + (user == null ? "" : user.getCode()));
        }
        PageConvertUtil.convertTrackerPage(activity, pageTrackerMap);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Flushes synchronously on every pause, so buffered log lines are written at each pause,
        // not only when the app goes to the background.
        Log.appenderFlushSync(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activitySize--;
        String convertTag = PageConvertUtil.activityConvertTrackerTag(activity);
        // An entry is logged once with its end time and then removed, so each start and stop pair
        // produces one record. Pages without a tag are skipped. The record is written before the
        // log may be closed below.
        if (!TextUtils.isEmpty(convertTag)) {
            PageViewTrackerDTO pageViewTrackerDTO = pageTrackerMap.get(convertTag);
            if (pageViewTrackerDTO != null) {
                pageViewTrackerDTO.setPageEndTime(System.currentTimeMillis());
                String pageTrackerLog = JSON.toJSONString(pageViewTrackerDTO);
                Log.i("SXZ_PAGE_VIEW_TAG", pageTrackerLog);
                pageTrackerMap.remove(convertTag);
            }
        }
        // The last visible activity has stopped. The log is flushed and closed (onActivityStarted
        // opens it again), and the uploads are queued only when a user is logged in.
        if (activitySize == 0) {
            Log.appenderFlushSync(true);
            Log.appenderClose();
            logClosed = true;

            User user = LoginUserManager.getInstance().getUser();
            if (user != null) {
                EventLogFileUploadRunnable.setUser(user);
                PreloadDataManager.getInstance().addTask("BusinessLogUploadRunnable", bizUploadRunnable);
                PreloadDataManager.getInstance().addTask("EVENT_BIZLOG_FILE_TAG", eventLogRunnable);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Pairs with activityIn in onActivityCreated, so ActivityManagerUtil tracks activities
        // that are created and not yet destroyed.
        ActivityManagerUtil.getInstance().activityPop(activity);
    }
}
