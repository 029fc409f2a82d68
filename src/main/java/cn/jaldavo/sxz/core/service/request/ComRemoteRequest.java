/*
 * Static helpers that obtain a Retrofit service interface from ApiFactory, build a call and hand
 * it to the shared HttpManager, which reports the outcome to the caller's BaseResultCallBack.
 * Where an endpoint takes a body, a parameter map is wrapped into a request body with
 * ReqBodyWrapper. The verification-code requests pass a tag to HttpManager along with the call,
 * while the other requests pass only the callback. uploadLogs differs from the rest: it fills the
 * caller's map in place with app, client, user and device fields.
 */
package cn.jaldavo.sxz.core.service.request;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.ManifestUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.ConfigEntity;
import cn.jaldavo.sxz.core.bean.ReasonBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Header;

public class ComRemoteRequest {

    /**
     * 登录
     *
     * @param params   参数
     * @param callBack
     */
    public static void login(Map<String, Object> params, BaseResultCallBack<HttpResult<User>> callBack) {
        // The forcePwdLogin header is always sent as "1", and the whole params map is serialized
        // into the body.
        LoginApi loginApi = ApiFactory.getApiService(LoginApi.class);
        Call<HttpResult<User>> call = loginApi.login("1", ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, callBack);
    }

    public static void getVerificationCode(String tag, String phone, BaseResultCallBack<HttpResult<String>> callBack) {
        ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> http = ApiFactory.getApiService(UserApi.class).getVerificationCode(phone);
        // The tag is handed to HttpManager together with the call and callback, unlike login and
        // the config requests.
        HttpManager.getInstance().execute(http, tag, callBack);
    }

    public static void getResetVerificationCode(String tag, String phone, BaseResultCallBack<HttpResult<String>> callBack) {
        Call<HttpResult<String>> http = ApiFactory.getApiService(UserApi.class).getRestVerificationCode(phone);
        HttpManager.getInstance().execute(http, tag, callBack);
    }

    /**
     * 校验手机号 手机号是否注册过
     */
    public static void getVerificationPhone(@Header("tokenId") String tokenId,
                                            Map<String, String> params, BaseResultCallBack<HttpResult<String>> callBack) {
        // tokenId goes out as the tokenId header declared on UserApi.getVerificationPhone, and the
        // params map becomes the body.
        Call<HttpResult<String>> http = ApiFactory.getApiService(UserApi.class).getVerificationPhone(tokenId, ReqBodyWrapper.getReqBody((Object) params));
        HttpManager.getInstance().execute(http, callBack);
    }


    /**
     * 获取功能配置列表
     */
    public static void getDeFaultConfig(BaseResultCallBack<HttpResult<List<ConfigEntity>>> callBack) {
        Call<HttpResult<List<ConfigEntity>>> http = ApiFactory.getApiService(CommonApi.class).getDeFaultConfig();
        HttpManager.getInstance().execute(http, callBack);
    }


    public static void uploadLogs(Map<String, String> params, BaseResultCallBack<HttpResult<Object>> callBack) {
        // The caller's map is modified directly, so it must be mutable; an immutable map would
        // throw UnsupportedOperationException on put. These fixed keys also replace any values the
        // caller already set under the same names.
        params.put("app", "sxz");
        params.put("clientType", "android");
        // userId is added only when a user is logged in; otherwise the key is left as the caller
        // had it.
        User user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            params.put("userId", user.getId());
        }

        params.put("type", "ERROR");

        // Device details are collected in a separate map and stored under "parameter" as one JSON
        // string, e.g. {"deviceName":"Brand Model","versionName":"x"}, rather than as nested
        // fields.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("deviceName", PhoneUtils.getDeviceBrand() + " " + PhoneUtils.getSystemModel());
        mapParams.put("versionName", ManifestUtils.getVersionName(AppBaseWrapper.getApplication()));
        params.put("parameter", GsonUtils.toJson(mapParams));
    }


    /**
     * 获取操作原因数据列表
     *
     * @param optCode
     * @param parentCode
     * @param callBack
     */
    public static void getOptReason(String optCode, String parentCode,
                                    BaseResultCallBack<HttpResult<List<ReasonBean>>> callBack) {
        // Both codes are passed to queryOptReason unchanged.
        Call<HttpResult<List<ReasonBean>>> http = ApiFactory.getApiService(CommonApi.class).queryOptReason(optCode, parentCode);
        HttpManager.getInstance().execute(http, callBack);
    }
}
