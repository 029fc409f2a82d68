/*
 * Caches an RTC account id and its token in a preferences file and fetches them from the server
 * when they are missing. getToken answers from the cache when both values are present. Otherwise
 * init reuses a cached account id or creates one through addNetAccount and saves it, then
 * getTokenId requests a token, saves it and reports both values to the ResultCallback.
 * getAccountId and getAccountIdV2 report to their own callback fields and do not write what the
 * server returns. All listeners are fields of one shared instance, so a new request replaces the
 * listener that an older pending request will report to.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.NetCallConfigBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Call;

public class NetCallcache {

    /**
     * Listener for the getToken, init and getTokenId chain, replaced on every getToken call.
     */
    private ResultCallback mCallback;
    private AccountResultCallback accountResultCallback;
    private AccountIdResultCallback accountResultCallbackV2;
    /**
     * Preferences file that every cache read and write in this class uses.
     */
    private static final String CACHE_FILE_NAME = "cache_net_call";
    private static final String CACHE_NET_TOKEN = "cache_net_token";
    private static final String CACHE_NET_ACCOUT = "cache_net_account";
    private static final String CACHE_NET_ACCOUT_V2 = "cache_net_account_V2";
    public static final String CACHE_NET_APPID = "cache_net_app_id";
    public static final String CACHE_NET_ADDRESS = "cache_net_address";
    public static final String SP_CALL_TYPE = "SP_CALL_TYPE";
    private static NetCallcache instance;

    private NetCallcache() {
    }

    /**
     * Lazily creates the single shared instance on first call, and every callback field lives on
     * that instance.
     */
    public static NetCallcache getInstance() {
        if (instance == null) {
            instance = new NetCallcache();
        }
        return instance;
    }

    /**
     * Answers synchronously only when both token and account id are non-empty. If either is
     * missing, init runs. For example, with account "A" cached and the token empty (after a failed
     * token request), init skips account creation and calls getTokenId("A").
     */
    public void getToken(ResultCallback resultCallback) {
        mCallback = resultCallback;
        String s = SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).getString(CACHE_NET_TOKEN);
        String rtc = SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).getString(CACHE_NET_ACCOUT);
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(rtc)) {
            init();
            return;
        }
        mCallback.onSuccess(s, rtc);
    }

    /**
     * A non-empty cached id is delivered synchronously. The server path is taken when nothing is
     * cached or when the given callback is null.
     */
    public void getAccountId(AccountResultCallback resultCallback) {
        accountResultCallback = resultCallback;
        String rtc = SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).getString(CACHE_NET_ACCOUT);
        if (TextUtils.isEmpty(rtc) || accountResultCallback == null) {
            getAccountIdFromServe();
            return;
        }
        accountResultCallback.onSuccess(rtc);
    }

    /**
     * Always asks the server, and the result is neither read from nor written to the cache.
     */
    public void getAccountIdV2(AccountIdResultCallback resultCallback) {
        accountResultCallbackV2 = resultCallback;
        getAccountIdFromServerV2();
    }

    /**
     * Creates an account id on the server and hands it to accountResultCallback. An empty reply
     * counts as failure, and unlike init, the id is not cached here.
     */
    public void getAccountIdFromServe() {
        User user = LoginUserManager.getInstance().getUser();

        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceIdHelper.getInstance().getDeviceId());
        // phone is sent as an empty string when no user is logged in.
        map.put("phone", user != null ? CommonUtils.checkIsEmpty(user.getMobile()) : "");

        // The request runs on the io scheduler and the result arrives on the main thread, so
        // callbacks may update views.
        ApiFactory.getApiService(HomeApi.class)
                .addNetAccount(ReqBodyWrapper.getReqBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoErrorToastResultCallBack<String>() {
                    @Override
                    public void success(String s) {
                        if (TextUtils.isEmpty(s)) {
                            if (accountResultCallback != null) {
                                accountResultCallback.onFail();
                            }
                        } else {
                            if (accountResultCallback != null) {
                                accountResultCallback.onSuccess(s);
                            }
                        }
                    }

                    // Both failure overloads end in onFail, so callers see one failure path.
                    @Override
                    public void onFailure(String code, String msg) {
                        if (accountResultCallback != null) {
                            accountResultCallback.onFail();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (accountResultCallback != null) {
                            accountResultCallback.onFail();
                        }
                    }
                });
    }

    public void getAccountIdFromServerV2() {
        User user = LoginUserManager.getInstance().getUser();

        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceIdHelper.getInstance().getDeviceId());
        map.put("phone", user != null ? CommonUtils.checkIsEmpty(user.getMobile()) : "");

        // This path hands a retrofit Call to HttpManager instead of subscribing on Rx schedulers.
        Call call = ApiFactory.getApiService(HomeApi.class)
                .addNetAccountV2(ReqBodyWrapper.getReqBody(map));

        HttpManager.getInstance()
                .execute(call, new NoErrorToastResultCallBack<NetCallConfigBean>() {

                    @Override
                    public void success(NetCallConfigBean bean) {
                        // A null body is failure. Otherwise the bean's four fields are passed on
                        // without checks.
                        if (bean == null) {
                            if (accountResultCallbackV2 != null) {
                                accountResultCallbackV2.onFail();
                            }
                        } else {
                            if (accountResultCallbackV2 != null) {
                                accountResultCallbackV2.onSuccess(bean.getRtcId(), bean.getAppId(), bean.getServerAddress(), bean.getToken());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (accountResultCallbackV2 != null) {
                            accountResultCallbackV2.onFail();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (accountResultCallbackV2 != null) {
                            accountResultCallbackV2.onFail();
                        }
                    }
                });
    }

    /**
     * Second step of getToken. With a cached account id only the token is fetched; otherwise a new
     * account is created first. All outcomes reach mCallback.
     */
    public void init() {
        String rtc = SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).getString(CACHE_NET_ACCOUT);
        if (TextUtils.isEmpty(rtc)) {
            User user = LoginUserManager.getInstance().getUser();

            HashMap<String, Object> map = new HashMap<>();
            map.put("deviceId", DeviceIdHelper.getInstance().getDeviceId());
            map.put("phone", user != null ? CommonUtils.checkIsEmpty(user.getMobile()) : "");

            ApiFactory.getApiService(HomeApi.class)
                    .addNetAccount(ReqBodyWrapper.getReqBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NoErrorToastResultCallBack<String>() {
                        @Override
                        public void success(String s) {
                            if (TextUtils.isEmpty(s)) {
                                if (mCallback != null) {
                                    mCallback.onFail();
                                }
                            } else {
                                // The account id is saved before the token request, so if that
                                // request fails the next init reuses this id instead of creating
                                // another account.
                                SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).put(CACHE_NET_ACCOUT, s);
                                getTokenId(s);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            if (mCallback != null) {
                                mCallback.onFail();
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {
                            if (mCallback != null) {
                                mCallback.onFail();
                            }
                        }
                    });
        } else {
            // A cached account skips account creation and goes straight to the token request.
            getTokenId(rtc);
        }
    }

    /**
     * Blanks both the token and the account id, so the next getToken creates a new account and a
     * new token. The saved call type is kept.
     */
    public void clearNetToken() {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).put(CACHE_NET_TOKEN, "");
        SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).put(CACHE_NET_ACCOUT, "");
    }

    /**
     * Requests a token for rtcId, with osVersion fixed to android. rtcId is final because the
     * callback captures it to report it with the token.
     */
    private void getTokenId(final String rtcId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceIdHelper.getInstance().getDeviceId());
        map.put("rtcId", CommonUtils.checkIsEmpty(rtcId));
        map.put("osVersion", "android");
        Call rtcToken = ApiFactory.getApiService(HomeApi.class).getRtcToken(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(rtcToken, new NoErrorToastResultCallBack<String>() {
            @Override
            public void success(String s) {
                // The listener is told first, then the token is cached. An empty token is failure
                // and leaves the cache unchanged.
                if (!TextUtils.isEmpty(s)) {
                    if (mCallback != null) {
                        mCallback.onSuccess(s, rtcId);
                    }
                    SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).put(CACHE_NET_TOKEN, s);
                } else {
                    if (mCallback != null) {
                        mCallback.onFail();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (mCallback != null) {
                    mCallback.onFail();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (mCallback != null) {
                    mCallback.onFail();
                }
            }
        });
    }

    /**
     * Package-private listener types, so only code in this package can implement them.
     */
    interface ResultCallback {
        void onSuccess(String token, String rtcId);

        void onFail();
    }

    interface AccountResultCallback {
        void onSuccess(String rtcId);

        void onFail();
    }

    interface AccountIdResultCallback {
        void onSuccess(String rtcId, String appId, String address, String token);

        void onFail();
    }

    /**
     * Reads the cached account id without any request. It may be empty before the first save or
     * after clearNetToken.
     */
    public static String getAccountCache() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).getString(CACHE_NET_ACCOUT);
    }

    /**
     * Returns an empty string when no call type has been saved.
     */
    public static String getCallType() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).getString(SP_CALL_TYPE, "");
    }

    /**
     * Null or empty types are ignored, so this method cannot clear a saved call type.
     */
    public static void savaCallType(String type) {
        if (!TextUtils.isEmpty(type)) {
            SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).put(SP_CALL_TYPE, type);
        }
    }
}
