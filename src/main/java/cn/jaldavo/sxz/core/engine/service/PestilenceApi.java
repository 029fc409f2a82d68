package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 疫情通知
 */
public interface PestilenceApi {

    /**
     * 是否需要做疫情检查，按配置编码查询
     */
    @GET("/app-service/pestilence/canCheck")
    Call<HttpResult<Map<String, String>>> pestilenceCanCheck(@Query("code") String code);

    /**
     * 运单是否在疫情停派区域：outOfDelivery 为 "true" 时 comment 为提示
     */
    @POST("/app-service/pestilence/checkCanDelivery")
    Call<HttpResult<Map<String, String>>> checkPestilenceCanDelivery(@Body RequestBody body);
}
