/*
 * Wraps some of the UserApi endpoints in static helpers so that callers never touch Retrofit
 * directly. Each method follows the same three steps. It gets the UserApi implementation from
 * ApiFactory, builds the Call, and passes the Call and the caller's callback to the HttpManager
 * singleton. Parameter maps, or the single avatar value, are turned into a RequestBody by
 * ReqBodyWrapper. Some helpers pass an extra string to HttpManager.execute between the call and
 * the callback, while the rest use the two-argument overload. The class has no fields, so no state
 * is kept between calls.
 */
package cn.jaldavo.sxz.core.service.request;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.PostParam;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;

import java.util.Map;

import retrofit2.Call;

public class UserRemoteRequest {

    /**
     * Both values go out as GET query parameters, so a null mobile or code is dropped from the URL
     * rather than rejected here.
     */
    public static void validateCode(String mobile, String verifyCode, BaseResultCallBack<HttpResult<String>> response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.validateCode(mobile, verifyCode);
        HttpManager.getInstance().execute(call, response);
    }

    /**
     * validation becomes the tokenId request header, and params becomes the body. The untagged
     * execute overload is used, so this request is not associated with any tag in HttpManager.
     */
    public static void bindMobile(String validation, Map<String, Object> params, BaseResultCallBack<HttpResult<String>> response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.bindMobile(validation, ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, response);
    }

    /**
     * This follows the same flow as bindMobile but targets the mobile update endpoint.
     */
    public static void updateMobile(String validation, Map<String,Object> params,BaseResultCallBack<HttpResult<String>> response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>>call=userApi.updateMobile(validation,ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call,response);
    }

    /**
     * 修改密码
     * @param params
     * @param response
     */
    public static void updatePassword(Map<String, Object> params, BaseResultCallBack<HttpResult<String>> response) {
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.updatePassword(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, response);
    }

    /**
     * 忘记密码中的重置密码
     * @param params
     * @param response
     */
    public static void resetPassword(Map<String, Object> params, BaseResultCallBack<HttpResult<String>> response) {
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.resetPassword(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, response);
    }

    /**
     * The tag is handed to HttpManager.execute together with the call and the callback. The
     * request itself carries no arguments.
     */
    public static void getPersonData(String tag,BaseResultCallBack<HttpResult<User>>response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<User>> call = userApi.getPersonData();
        HttpManager.getInstance().execute(call,tag,response);
    }

    /**
     * code is sent as the query parameter named code. The tag is passed to HttpManager in the same
     * way as in getPersonData.
     */
    public static void getMineQrCode(String tag, String code, BaseResultCallBack<HttpResult<String>> response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.getMineQrCode(code);
        HttpManager.getInstance().execute(call,tag,response);
    }

    public static void updateHeader(String header, BaseResultCallBack<HttpResult<String>> response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        // The avatar string is wrapped as a single PostParam keyed "avatar" before ReqBodyWrapper
        // turns it into the body, so callers pass only the value.
        Call<HttpResult<String>> call = userApi.updateHeader(ReqBodyWrapper.getReqBody(new PostParam("avatar", header)));
        HttpManager.getInstance().execute(call,response);
    }


    /**
     * validation goes into the tokenId header of the bind request, whereas unbindDevice below
     * sends only a body and no header.
     */
    public static void bindDevice(String validation, Map<String, Object> params, BaseResultCallBack<HttpResult<String>> response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.bindDevice(validation, ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call,response);
    }

    public static void unbindDevice(Map<String, Object> params, BaseResultCallBack<HttpResult<String>> response){
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.unbindDevice(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call,response);
    }

    /**
     * UserApi.realAuth has no header parameter, so validation is not sent as a tokenId header
     * here. The string is instead given to HttpManager.execute in the same position getPersonData
     * uses for its tag.
     */
    public static void realAuth(String validation, Map<String, Object> params, BaseResultCallBack<HttpResult<String>> response) {
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.realAuth(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, validation, response);
    }

    /**
     * validation is passed to HttpManager the same way as in realAuth, and idNo goes out as the
     * idNo query parameter.
     */
    public static void isBindIdCard(String validation, String idNo, BaseResultCallBack<HttpResult<String>> response) {
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.isBindIdCard(idNo);
        HttpManager.getInstance().execute(call, validation, response);
    }

    /**
     * This follows the same pattern as isBindIdCard, with the phone argument sent under the query
     * name mobile.
     */
    public static void getRealAuthSmsCode(String validation, String phone, BaseResultCallBack<HttpResult<String>> response) {
        UserApi userApi = ApiFactory.getApiService(UserApi.class);
        Call<HttpResult<String>> call = userApi.getRealAuthSmsCode(phone);
        HttpManager.getInstance().execute(call, validation, response);
    }

}
