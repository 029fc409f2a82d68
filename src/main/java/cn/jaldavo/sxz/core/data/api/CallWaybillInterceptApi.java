/*
 * Both calls use absolute paths under /face-common/intervene: one posts an org code and a
 * last-update time to fetch intercepted waybills, and the other GETs the intercept configuration.
 */
package cn.jaldavo.sxz.core.data.api;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.data.bean.req.WaybillInterceptReq;
import cn.jaldavo.sxz.core.data.bean.resp.InterceptConfigResp;
import cn.jaldavo.sxz.core.data.bean.resp.WaybillInterceptResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CallWaybillInterceptApi {

    /***
     * 根据网点获取运单
     */
    @POST("/face-common/intervene/list")
    Call<HttpResult<WaybillInterceptResp>> getInterceptWaybillByOrgCode(@Body WaybillInterceptReq waybillInterceptReq);

    /**
     * Takes no parameters; the InterceptConfigResp it yields carries both the nested
     * ClientConfigDTO and the query limits.
     */
    @GET("/face-common/intervene/getConfig")
    Call<HttpResult<InterceptConfigResp>> getInterveneConfig();
}
