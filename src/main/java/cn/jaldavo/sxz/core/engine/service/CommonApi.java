/*
 * Declares, as a Retrofit service interface, the HTTP endpoints the app calls for file uploads,
 * version checks, remote settings sync, call-record appeals, wallet and reason lookups, smart
 * address parsing and print-record upload. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. Every response body is read into an HttpResult that
 * wraps the typed payload. Upload methods take their target as a @Url argument, so the caller
 * picks the endpoint, while the other methods carry fixed paths. Paths that start with "/" resolve
 * from the host root of the base URL; the others resolve relative to the base URL's path.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.base.bean.AdvanceChargeBean;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.AppealCalledPhoneBean;
import cn.jaldavo.sxz.core.bean.CommonConfigBean;
import cn.jaldavo.sxz.core.bean.ConfigEntity;
import cn.jaldavo.sxz.core.bean.CustomerWaybillInfo;
import cn.jaldavo.sxz.core.bean.LoadCarNextStationBean;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.ReasonBean;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.bean.SystemConfigInfo;
import cn.jaldavo.sxz.core.bean.UpdateRspBean;
import cn.jaldavo.sxz.core.bean.UserConfigBean;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.bean.WebConfigBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * There is no hand-written implementation; Retrofit.create supplies one. By default Retrofit
 * checks a method's annotations when that method is first called, so a bad combination of
 * annotations fails at run time on first use rather than at compile time.
 */
public interface CommonApi {

    String UPLOAD_FILE = "/upload/picture";
    String UPLOAD_FILES = "/upload/pictures";
    String UPLOAD_COMM_FILE = "upload/file";
    String UPLOAD_PRIVATE_FILE = "upload/privateFile";

    /**
     * 独立上传接口，上传公有文件（返回url为绝对路径，可以直接下载）,返回图片详细信息
     *
     * @param thumbnail 是否同时返回缩略图Url
     * @param scope     scope
     * @return 根据 { scope} 返回Url
     */
    @Multipart
    @Headers({"type:full"})
    @POST
    Call<HttpResult<PictureBean>> uploadFile(@Url String url, @Query("thumbnail") boolean thumbnail,
                                             @Query("scope") String scope,
                                             @Query("opTerminal") String opTerminal, @Part MultipartBody.Part file);

    /**
     * 上传文件（只返回名称）
     */
    @Multipart
    @Headers({"type:full"})
    @POST
    Call<HttpResult<String>> uploadFile(@Url String url, @Query("opTerminal") String opTerminal,
                                        @Part MultipartBody.Part file);

    /**
     * 独立上传接口，同时上传多个图片
     *
     * @param thumbnail 是否同时返回缩略图Url
     */
    @Multipart
    @Headers({"type:full"})
    @POST
    Call<HttpResult<List<PictureBean>>> uploadFiles(@Url String url, @Query("thumbnail") boolean thumbnail,
                                                    @Part List<MultipartBody.Part> files);

    /**
     * 上传文件保存POST
     */
    @Multipart
    @Headers({"type:full"})
    @POST
    Call<HttpResult<PictureBean>> uploadPrivateFile(@Url String url, @Query("thumbnail") boolean thumbnail,
                                                    @Query("scope") String scope,
                                                    @Query("opTerminal") String opTerminal, @Query("catalog") String catalog,
                                                    @Part MultipartBody.Part file);

    /**
     * 升级接口
     *
     * @param proCode  (sxz)
     * @param source   来源 1 安卓 2 ios
     */
    @GET("/face-app/system_version/canary/sxzCheck")
    Call<HttpResult<UpdateRspBean>> checkUpdate(@Query("proCode") String proCode, @Query("siteCode") String siteCode,
                                                @Query("source") String source, @Query("cityId") String cityId,
                                                @Query("districtId") String district, @Query("userCode") String userCode);


    /**
     * 获取默认可配置信息（默认配置获取）
     */
    @GET("/face-app/config/getConfigs")
    Call<HttpResult<List<ConfigEntity>>> getDeFaultConfig();

    /**
     * 远程获取配置结果信息(配置同步拉取)
     */
    @POST("/app-service/settings/query")
    Call<HttpResult<List<CommonConfigBean>>> getRemoteConfig(@Body RequestBody requestBody);

    /**
     * 同步远程配置接口(配置同步上传)，批量保存
     */
    @POST("/app-service/settings/save")
    Call<HttpResult<Object>> saveRemoteConfig(@Body RequestBody requestBody);

    /**
     * 寄件密送电子面单获取
     */
    @POST("/face-pay/bill/today")
    Call<HttpResult<Map<String, String>>> billOfToday(@Body RequestBody requestBody);


    /**
     * 新首页配置
     */
    @POST("/app-service/sys/config")
    Call<HttpResult<SystemConfigInfo>> getSystemConfig();


    /**
     * 获取语音识别 Token
     */
    @GET("/app-service/alicloud/voice/getToken")
    Call<HttpResult<AliyunVoiceToken>> getYuyinToken();

    /**
     * 提交异常和错误请求信息
     */
    @POST("/app-service/sys/ubt")
    Call<HttpResult<Object>> netErroAndExceptionUpload(@Body RequestBody requestBody);


    /**
     * 数据传送查询(校验收件人手机号)
     */
    @POST("/app-service/home/comprehensiveSearch")
    Call<HttpResult<CustomerWaybillInfo>> queryUserWaybillInfo(@Body RequestBody requestBody);

    /**
     * 更新呼叫类型状态（点击来电的时候调用该方法）
     */
    @POST("/app-service/customerCall/updateByType")
    Call<HttpResult<Object>> updateByCallType(@Body RequestBody requestBody);

    /**
     * Posts without a body parameter, so the request carries no caller data. The Boolean is read
     * straight from the HttpResult payload.
     */
    @POST("/settings/deliveryDomainSwitch")
    Call<HttpResult<Boolean>> deliveryDomainSwitch();

    /**
     * 获取网点的配置信息
     */
    @POST("/face-sxz/receive/basic/configDispatch")
    Call<HttpResult<UserConfigBean>> getConfigDispatch(@Body RequestBody requestBody);

    /**
     * 根据车签号获取装车下一站
     */
    @GET("/face-sxz/scan/loadingSender")
    Call<HttpResult<List<LoadCarNextStationBean>>> getLoadingSender(@Query("shipmentNo") String code);

    /*
     * 默认的申诉获取
     * */
    @GET("/face-app/config/getConfigs/cost")
    Call<HttpResult<WebConfigBean>> getCostConfig(@Query("code") String code);

    /**
     * 申诉被叫 带呼叫中心do
     */
    @POST("/sto-security-mobile/callRecord/contacted")
    Call<HttpResult<AppealCalledPhoneBean>> appealCalledPhone(@Body RequestBody body);


    /**
     * 修改收件人号码的申诉
     */
    @POST("/sto-security-mobile/callRecord/preSignCodeAppeal")
    Call<HttpResult<AppealCalledPhoneBean>> preSignCodeAppeal(@Body RequestBody body);

    /**
     * app端，披露拨打提交申诉
     */
    @POST("/sto-security-mobile/callRecord/contacted")
    Call<HttpResult<AppealCalledPhoneBean>> submitAppeal(@Body RequestBody body);

    /**
     * 根据手机号校验收件人
     */
    @POST("/sto-security-mobile/callRecord/preDelivery/validByPhoneNumber")
    Call<HttpResult<AppealCalledPhoneBean>> updateReceiverPhone(@Body RequestBody body);

    /**
     * The path is relative, so it resolves under the base URL's path. The siteId argument fills
     * the {userId} segment and siteType fills {userType}. Retrofit URL-encodes each value by
     * default, so siteId "A1" and siteType "2" give face-pay/query/wallet/A1/2.
     */
    @GET("face-pay/query/wallet/{userId}/{userType}")
    Call<HttpResult<WalletBean>> getMyWallet(@Path("userId") String siteId, @Path("userType") String siteType);

    /**
     * The Java parameter type is sent as categoryCode and reasonType is sent as sceneCode.
     * Retrofit leaves out any query parameter whose value is null, so passing null for either
     * drops it from the URL instead of sending an empty value.
     */
    @GET("/face-order/schedule/queryOptReason")
    Call<HttpResult<List<ReasonBean>>> queryOptReason(@Query("categoryCode") String type, @Query("sceneCode") String reasonType);

    /**
     * Takes no arguments and posts no body; the payload is a plain list of integers.
     */
    @POST("/app-service/settings/queryTempDays")
    Call<HttpResult<List<Integer>>> queryTempDays();

    /**
     * 智能填充
     *
     * @param requestBody sender,receiver工单中获取
     */
    @POST("/face-common/region/smartParse")
    Call<HttpResult<List<RespSmartParse>>> smartParse(@Body RequestBody requestBody);

    /**
     * 追缴详情
     */
    @GET("/face-sxz/prepayment/checkPayAccount")
    Call<HttpResult<AdvanceChargeBean>> checkAcc(@Query("siteCode") String siteCode, @Query("accountCode") String accountCode, @Query("isSiteResult") String isSiteResult);

    /**
     * Each map entry becomes one query parameter on a GET. Retrofit throws an
     * IllegalArgumentException while building the request if the map holds a null key or a null
     * value, so callers must remove such entries first.
     */
    @GET("/face-sxz-collect/order/uploadPrintRecord")
    Call<HttpResult<String>> uploadPrintRecord(@QueryMap Map<String, String> params);
}
