/*
 * Declares the Retrofit endpoint for the batch intercept check on draft waybills. Both methods
 * post the same request body to the same absolute path. They differ only in the envelope the
 * response is parsed into, so a caller picks one by which result wrapper its handling code reads.
 */
package cn.jaldavo.sxz.base.data.upload.api;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.bean.ResponseUploadBaseResult;
import cn.jaldavo.sxz.base.data.upload.bean.req.BatchInterceptDraftReqVO;
import cn.jaldavo.sxz.base.data.upload.bean.resp.WaybillDraftsCheckRespVO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CallBatchInterceptDraftApi {

    /**
     * 批量查询运单是否被拦截
     *
     * @param body 请求参数
     * @return 包含运单号和对应的业务拦截数据
     */
    @POST("/waybillIntervene/draftsCheck")
    Call<ResponseUploadBaseResult<WaybillDraftsCheckRespVO>> batchInterceptWaybill(@Body BatchInterceptDraftReqVO body);

    /**
     * new
     * 批量查询运单是否被拦截
     *
     * @param body 请求参数
     * @return 包含运单号和对应的业务拦截数据
     */
    @POST("/waybillIntervene/draftsCheck")
    Call<HttpResult<WaybillDraftsCheckRespVO>> newBatchInterceptWaybill(@Body BatchInterceptDraftReqVO body);

}
