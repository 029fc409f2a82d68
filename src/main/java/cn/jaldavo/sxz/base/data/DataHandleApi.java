package cn.jaldavo.sxz.base.data;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.sxz.base.bean.ScanInterceptResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Base data, scan data and intercept calls. The link gateway calls post to gateway/link.do with
 * the JSON request in the form field "content"; the api_name header selects the operation.
 */
public interface DataHandleApi {

    //基础数据分页下载
    @Headers({"api_name:SXZ_BASE_DATA_DOWNLOAD"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<ResponseBody> batchDataDownload(@Field("content") String content);

    //扫描数据上传
    @Headers({"api_name:SXZ_SCAN_DATA_UPLOAD"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<HttpResult<List<ErrorUploadData>>>> dataUpload(@Field("content") String content);

    //海关收件数据上传
    @Headers({"api_name:SXZ_CUSTOMS_DATA_UPLOAD"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<List<ErrorUploadData>>> customsDataUpload(@Field("content") String content);

    //上传失败数据查询
    @Headers({"api_name:SXZ_UPLOAD_ERROR_DATA"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<HttpResult<List<ErrorUploadData>>>> getUploadErrorData(@Field("content") String content);

    //在线拦截校验
    @Headers({"api_name:SXZ_INTERCEPT_CHECK"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<Map<String, OnlineCheckResponse>>> interceptCheck(@Field("content") String content);

    //扫描规则
    @GET("/face-app/scan/regularRules")
    Call<ResponseBody> regularRules();

    //问题件类型
    @GET("/face-app/issue/issueTypes")
    Call<HttpResult<List<IssueExpress>>> issueDataDownload(@Query("source") String source, @Query("status") String status, @Query("stageCodes") String stageCodes);

    //运单拦截校验
    @POST("/face-app/waybill/interveneCheck")
    Call<HttpResult<ScanInterceptResult>> waybillInterveneCheck(@Body RequestBody body);

    //拦截事件上报
    @POST("/face-app/waybill/eventUpload")
    Call<HttpResult<Object>> eventUpload(@Body RequestBody body);

    //服务器时间
    @GET("/face-app/system/currentTime")
    Call<HttpResult<Long>> getServerTime();
}
