/*
 * Process-wide entry point that wires shared services once an Application is attached:
 * attachApplication builds a ConfigImpl from the stored environment, hands it to the base wrapper
 * and HTTP client, then sets up the device id, share registration, speech and the X5 web core.
 * Later calls read the Application stored there, so attachApplication must run first. The
 * singleton also listens on the default EventBus for scan-upload results and turns them into
 * statistics, and getDefaultConfig caches server configuration in the cfg_filename preferences.
 */
package cn.jaldavo.sxz.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.AlarmClockManager;
import cn.jaldavo.sxz.base.data.download.BaseDataDownService;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.core.TTS.TTSController;
import cn.jaldavo.sxz.core.bean.ConfigEntity;
import cn.jaldavo.sxz.core.bean.WebConfigBean;
import cn.jaldavo.sxz.core.config.ConfigImpl;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.init.InitConfig;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.utils.CNStatistic;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * SDK入口
 */
public class SxzCoreSDK {
    private static SxzCoreSDK instance;
    private Application application;
    private final boolean mTestEnv;

    private SxzCoreSDK() {
        mTestEnv = false;
        // Registering here means each MessageEvent posted to the default bus from now on reaches
        // eventBackground.
        EventBus.getDefault().register(this);
    }

    public static SxzCoreSDK getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance is built, and
        // the inner one stops two racing first callers from creating two instances and registering
        // twice with EventBus.
        if (instance == null) {
            synchronized (SxzCoreSDK.class) {
                if (instance == null) {
                    instance = new SxzCoreSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 依赖application
     *
     * @param application
     */
    public void attachApplication(Application application) {
        // Stored first because isTestEnv on the next line reads preferences through this field.
        this.application = application;
        ConfigImpl config = new ConfigImpl(application, isTestEnv());
        SxzAppBaseWrapper.init(application, config, config);
        // Client and base URL come from the same ConfigImpl, so later requests use the environment
        // chosen above.
        HttpManager.getInstance().init(config.getOkHttpClient(), config.getHttpBaseUrl());//初始化网络请求
        DeviceIdHelper.getInstance().initId();//初始化device_id
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        // 注册分享
        regToWx(application);
        //初始化tts
        TTSController.getInstance(application).init();

        initX5SDK(application);
    }

    private void initX5SDK(Context appContext) {
        //x5内核初始化接口
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(appContext, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {

            }
        });

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }


    /**
     * Runs on a background thread. Only events with the scan-upload request code and an Intent
     * carrying that action are counted. The tracked value is successes: total_count_key 10 and
     * error_count_key 3 record 7, and missing extras default to 0.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventBackground(MessageEvent event) {
        if (event != null && event.requestCode == UploadCallBack.SCAN_DATA_UPLOAD_SUCCESS_REQ_CODE
                && event.data instanceof Intent
                && "sto.sxz.scan.data.upload.success".equals(((Intent) event.data).getAction())) {
            int totalCount = ((Intent) event.data).getIntExtra("total_count_key", 0);
            int errorCount = ((Intent) event.data).getIntExtra("error_count_key", 0);
            CNStatistic.track(((Intent) event.data).getStringExtra("op_code_key"),
                    "upload_scan_data_engine", totalCount - errorCount, null);
        }
    }

    /**
     * sdk初始化
     */
    public void init() {
        init(null);
    }

    public void init(InitConfig config) {

    }

    // 注册分享
    private void regToWx(final Application application) {
        // Created once and captured by the receiver below, which re-registers this same instance
        // whenever the refresh broadcast arrives.
        final IWXAPI api = WXAPIFactory.createWXAPI(application, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        //将该app注册到微信
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 启动获取基础
     * 获取基础数据
     */
    public void updateBaseData() {
        try {
            // An enqueue failure is only printed, so the alarm below is still scheduled.
            BaseDataDownService.enqueueWork(application, new Intent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //启动定时任务
        AlarmClockManager.getInstance(application).startAutoInterceptDataSync();
    }

    /**
     * 获取默认配置
     */
    public void getDefaultConfig() {
        // Guards against calls before attachApplication, since both callbacks write preferences
        // through this Application.
        if (application == null) {
            return;
        }
        Call configCall = ApiFactory.getApiService(CommonApi.class).getDeFaultConfig();
        HttpManager.getInstance().execute(configCall, new NoErrorToastResultCallBack<List<ConfigEntity>>() {
            @Override
            public void success(List<ConfigEntity> configEntities) {
                if (configEntities == null || configEntities.isEmpty()) {
                    return;
                }
                // Each entry is stored as code to content; a repeated code keeps the later entry's
                // content.
                for (ConfigEntity configEntity : configEntities) {
                    SPUtils.getInstance(application, "cfg_filename").put(configEntity.getCode(), configEntity.getContent());
                }
            }
        });


        Call costCall = ApiFactory.getApiService(CommonApi.class).getCostConfig("app.sxz.finance.info");
        HttpManager.getInstance().execute(costCall, new NoErrorToastResultCallBack<WebConfigBean>() {
            @Override
            public void success(WebConfigBean webConfigBean) {
                if (webConfigBean == null) {
                    return;
                }
                String content = webConfigBean.getContent();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    // content is a JSON object string. getString throws on an absent key, so
                    // values are saved in order up to the first missing one: without transferUrl,
                    // deliveryUrl is saved but transferUrl and siteFinUrl are not, and the
                    // exception is only printed.
                    JSONObject jsonObject = new JSONObject(content);
                    SPUtils.getInstance(application, "cfg_filename").put("deliveryUrl", jsonObject.getString("deliveryUrl"));
                    SPUtils.getInstance(application, "cfg_filename").put("transferUrl", jsonObject.getString("transferUrl"));
                    SPUtils.getInstance(application, "cfg_filename").put("siteFinUrl", jsonObject.getString("siteFinUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public boolean isTestEnv() {
        // An unset switch defaults to RELEASE (0), so it reads as not test; only DEBUG (2) returns
        // true, and PRE (1) does not. getHostEnv returns the same stored int unchanged.
        return SPUtils.getInstance(application).getInt("environment_switch", ENV.RELEASE.value) == ENV.DEBUG.value;
    }

    public int getHostEnv() {
        return SPUtils.getInstance(application).getInt("environment_switch", ENV.RELEASE.value);
    }

    /**
     * Values are the ints stored under environment_switch, which isTestEnv and getHostEnv read.
     */
    enum ENV {
        RELEASE(0),//正式
        PRE(1),//预发
        DEBUG(2);//测试
        private int value;

        ENV(int value) {
            this.value = value;
        }
    }
}
