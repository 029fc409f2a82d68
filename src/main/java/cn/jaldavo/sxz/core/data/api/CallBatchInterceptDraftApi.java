/*
 * Retrofit declarations for waybill review calls. The first two both POST a WaybillCheckBean to
 * waybillIntervene/check and differ only in the wrapper the response is parsed into, HttpResult or
 * ResponseTrailBaseResult; the third posts a batch draft request and gets back a
 * WaybillDraftsCheckRespVO. Each method returns an unexecuted Call, so the caller decides whether
 * to execute or enqueue it.
 */
package cn.jaldavo.sxz.core.data.api;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.base.bean.ScanInterceptResult;
import cn.jaldavo.sxz.core.bean.WaybillCheckBean;
import cn.jaldavo.sxz.core.data.bean.ResponseTrailBaseResult;
import cn.jaldavo.sxz.core.data.bean.req.BatchInterceptDraftReqVO;
import cn.jaldavo.sxz.core.data.bean.resp.WaybillDraftsCheckRespVO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The check path has no leading slash, so Retrofit resolves it under the base URL's path.
 * /waybillIntervene/draftsCheck starts with a slash, so it resolves from the host root, and the
 * two calls can reach different prefixes.
 */
public interface CallBatchInterceptDraftApi {

    /**
     * 运单手持复核
     */
    @Headers({"type:trail_practice", "CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000", "WRITE_TIMEOUT:2000", "callTimeout:2000"})
    @POST("waybillIntervene/check")
    Call<HttpResult<ScanInterceptResult>> newWaybillInterveneCheck(@Body WaybillCheckBean waybillCheckBean);

    /**
     * 运单手持复核
     */
    @Headers({"type:trail_practice", "CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000", "WRITE_TIMEOUT:2000", "callTimeout:2000"})
    @POST("waybillIntervene/check")
    Call<ResponseTrailBaseResult<ScanInterceptResult>> waybillInterveneCheck(@Body WaybillCheckBean waybillCheckBean);

    /**
     *草单复核
     */
    @POST("/waybillIntervene/draftsCheck")
    Call<ResponseTrailBaseResult<WaybillDraftsCheckRespVO>> batchInterceptWaybill(@Body BatchInterceptDraftReqVO batchInterceptDraftReqVO);
}
