/*
 * Retrofit declaration of the login POST: forcePwdLogin is sent as a header, the caller-built body
 * is sent as is, and a User is returned inside HttpResult.
 */
package cn.jaldavo.sxz.core.service.request;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.db.table.User;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("face-sxz/login")
    Call<HttpResult<User>> login(@Header("forcePwdLogin") String forcePwdLogin, @Body RequestBody body);
}
