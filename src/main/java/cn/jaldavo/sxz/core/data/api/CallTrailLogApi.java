/*
 * Retrofit calls for uploading trail logs and reading the province configuration; each endpoint is
 * declared twice so a caller can parse the same response as either ResponseTrailBaseResult or
 * HttpResult.
 */
package cn.jaldavo.sxz.core.data.api;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.data.bean.ResponseTrailBaseResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CallTrailLogApi {

    /**
     * 上传轨迹日志
     */
    @POST("trail/addlog")
    Call<ResponseTrailBaseResult<Boolean>> addBizLog(@Body String request);

    /**
     * 上传轨迹日志
     */
    @POST("trail/addlog")
    Call<HttpResult<Boolean>> addBizLogNew(@Body String request);
    /**
     * 获取省份配置
     */
    @POST("trail/getProvinceConfig")
    Call<ResponseTrailBaseResult<String>> getProvinceConfig();

    /**
     * Same path and empty body as getProvinceConfig; only the result wrapper differs.
     */
    @POST("trail/getProvinceConfig")
    Call<HttpResult<String>> getNewProvinceConfig();

}
