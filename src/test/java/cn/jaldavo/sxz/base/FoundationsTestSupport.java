/*
 * Shared setup for the tests: backend() starts a StubBackend with empty state and the foundations
 * endpoints registered, initApp wires SxzAppBaseWrapper and HttpManager to a Config on a given
 * base URL, and login makes a courier the current user. Tests call backend(), seed its state, and
 * then call initApp with its base URL. HttpManager takes the URL at the time of that call, and a
 * later initApp points it elsewhere.
 */
package cn.jaldavo.sxz.base;

import android.app.Application;

import cn.jaldavo.android.base.http.IHttpConfig;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.OkHttpClientHelper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.http.IHostConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

/**
 * The stand-in backend with the foundations endpoints, and the base layers set up the way
 * SxzCoreSDK.attachApplication sets them up (with the app's config values), pointed at it.
 */
public final class FoundationsTestSupport {
    /**
     * Only static helpers, so it is never instantiated.
     */
    private FoundationsTestSupport() {
    }

    public static StubBackend backend() {
        StubBackend backend = StubBackend.start();
        // Clearing the state before registering the endpoints gives each test empty seeded values.
        backend.state.clear();
        FoundationsEndpoints.register(backend);
        return backend;
    }

    /** SxzAppBaseWrapper and HttpManager as the SDK initialises them, on baseUrl. */
    public static Application initApp(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        Config config = new Config(app, baseUrl);
        // The same Config is passed twice because it implements both the HTTP and the SDK
        // configuration interfaces.
        SxzAppBaseWrapper.init(app, config, config);
        // The client and base URL come from the Config, so HttpManager talks to baseUrl with the
        // client that OkHttpClientHelper builds.
        HttpManager.getInstance().init(config.getOkHttpClient(), config.getHttpBaseUrl());
        return app;
    }

    /** Logs in a courier of site 900001 (the current user of the user table). */
    public static User login(String code) {
        User user = new User();
        user.setId("id-" + code);
        user.setCode(code);
        user.setAccountId("a-" + code);
        user.setCompanyCode("900001");
        user.setCompanyName("测试网点");
        user.setRealName("张三");
        user.setScanRole("1");
        user.setProvinceId("31");
        // The login expires one hour after the current time.
        user.setExpireAt(System.currentTimeMillis() + 3600_000L);
        LoginUserManager.getInstance().setUser(user);
        return user;
    }

    /** The values of the app's ConfigImpl, with the base URL given. */
    static final class Config implements IHttpConfig, ISxzConfig {
        private final Application app;
        private final String baseUrl;
        private OkHttpClient client;

        Config(Application app, String baseUrl) {
            this.app = app;
            this.baseUrl = baseUrl;
        }

        @Override
        public String getHttpBaseUrl() {
            return baseUrl;
        }

        @Override
        public OkHttpClient getOkHttpClient() {
            // The client is built on the first call and reused afterwards; this check has no
            // synchronisation.
            if (client == null) {
                client = OkHttpClientHelper.getOkHttpClient(app, false);
            }
            return client;
        }

        @Override
        public boolean isShowHttpLog() {
            return false;
        }

        @Override
        public String getHttpOkCode() {
            // "000" is the success code, and "401" and "402" below are the token-expired and
            // temporary-account-expired codes.
            return "000";
        }

        @Override
        public String getTokenExpireCode() {
            return "401";
        }

        @Override
        public String getTempAccountExpireCode() {
            return "402";
        }

        @Override
        public Interceptor getLinkInterceptor() {
            // No link interceptor is supplied, and isLinkTest below is false.
            return null;
        }

        @Override
        public boolean isLinkTest() {
            return false;
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public IHostConfig[] getHostConfigs() {
            // An empty array, so no extra hosts are configured.
            return new IHostConfig[0];
        }

        @Override
        public String getOpTerminal() {
            return "T0001";
        }

        @Override
        public String getPdaCode() {
            return "T0001";
        }

        @Override
        public void statistics(String postName, Map<String, Object> params) {
        }

        @Override
        public boolean isPhone() {
            return true;
        }

        @Override
        public String getUploadAppId() {
            return "sxz";
        }

        @Override
        public void setSystemTime(String sysTime) {
        }
    }
}
