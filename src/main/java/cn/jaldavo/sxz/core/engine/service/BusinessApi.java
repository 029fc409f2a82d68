/*
 * Declares the Retrofit endpoints behind the app's business screens: real-name checks, signatures,
 * orders, call records, scan control, the task center, freight and delivery queries. Most methods
 * return a Call that the caller must execute, for example through HttpManager as CommonEngine
 * does. The few reactive ones return an RxJava Observable instead. In Retrofit, a path with a
 * leading slash resolves against the host root of the base URL, while a path without one is
 * appended to the base URL's path, so both forms appear here and resolve differently. The two
 * gateway/link.do methods post a single form field named content and pick their target through the
 * static api_name, to_appkey and to_code headers.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.sxz.core.bean.CallDetailRes;
import cn.jaldavo.sxz.core.bean.CallListRes;
import cn.jaldavo.sxz.core.bean.ConfigDispatchBean;
import cn.jaldavo.sxz.core.bean.CustomerBean;
import cn.jaldavo.sxz.core.bean.IssueControlResult;
import cn.jaldavo.sxz.core.bean.MobileByWaybillNoBean;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.OrderListBean;
import cn.jaldavo.sxz.core.bean.OrderProductInfo;
import cn.jaldavo.sxz.core.bean.OrderScreenBeanLast;
import cn.jaldavo.sxz.core.bean.OrgStatus;
import cn.jaldavo.sxz.core.bean.RespAnYiDiRealNameBean;
import cn.jaldavo.sxz.core.bean.RespCreateOrdersBean;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBean;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBeanLast;
import cn.jaldavo.sxz.core.bean.RespFreightCollectBatchBean;
import cn.jaldavo.sxz.core.bean.RespFreightListBean;
import cn.jaldavo.sxz.core.bean.RespFuzzyQueryRealnameBean;
import cn.jaldavo.sxz.core.bean.RespMonthCustomerListBean;
import cn.jaldavo.sxz.core.bean.RespNewSignPersonBean;
import cn.jaldavo.sxz.core.bean.RespOrderDetailBean;
import cn.jaldavo.sxz.core.bean.RespOrderListBean;
import cn.jaldavo.sxz.core.bean.RespRealnameBean;
import cn.jaldavo.sxz.core.bean.RespRealnameRecordBean;
import cn.jaldavo.sxz.core.bean.RespScanStatusBean;
import cn.jaldavo.sxz.core.bean.RespSendOrdersBean;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.bean.RespSmsPriceBean;
import cn.jaldavo.sxz.core.bean.StageResult;
import cn.jaldavo.sxz.core.bean.TaskCenterBean;
import cn.jaldavo.sxz.core.bean.TaskCenterCountBean;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.ControlResult;
import cn.jaldavo.sxz.db.Delivery;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BusinessApi {
    /**
     * Paged search: pageNum and pageSize select the page, and the condition string is sent as
     * given.
     */
    @GET("face-sxz/realSend/fuzzyQueryRealAuthInfo")
    Call<HttpResult<RespFuzzyQueryRealnameBean>> fuzzyQueryRealAuthInfo(@Query("pageNum") int num, @Query("pageSize") int size, @Query("condition") String cond);

    /**
     * These face-sxz signature calls take no userId, unlike the /app-service/signature V2 and V3
     * calls further down.
     */
    @GET("face-sxz/signature/get")
    Call<HttpResult<List<RespSignPersonBean>>> getSign();

    /**
     * The Java parameter is named code but is sent as the query parameter "id".
     */
    @GET("face-sxz/signature/delete")
    Call<HttpResult<Object>> deleteSign(@Query("id") String code);

    /**
     * Adding uses GET, with name and code sent as query parameters.
     */
    @GET("face-sxz/signature/add")
    Call<HttpResult<Object>> saveSign(@Query("name") String name, @Query("code") String code);

    /**
     * Update sends the signature id with the new name and code, also as GET query parameters.
     */
    @GET("face-sxz/signature/update")
    Call<HttpResult<Object>> updateSign(@Query("id") String id, @Query("name") String name, @Query("code") String code);


    /**
     * 根据手机号查询实名信息
     */
    @GET("face-sxz/realSend/findByMobile")
    Call<HttpResult<RespRealnameBean>> findByMobile(@Query("mobile") String mobile);

    /**
     * 按扫描类型发送短信
     */
    @POST("face-sxz/sms/send/byScanType")
    Call<HttpResult<Object>> byScanType(@Body RequestBody body);

    /**
     * 运单实名上传
     */
    @POST("face-sxz/realSend/waybill/individual")
    Call<HttpResult<Object>> individual(@Body RequestBody body);

    /**
     * The Java parameter password is sent as the query parameter "qrcode"; mailNo goes as is.
     */
    @GET("face-sxz/realSend/getRealNameInfoByAYD")
    Call<HttpResult<RespAnYiDiRealNameBean>> getRealNameInfoByAYD(@Query("qrcode") String password, @Query("mailNo") String mailNo);

    /**
     * Paged order list for one employee code, filtered by payStatus.
     */
    @GET("face-sxz-collect/order/getOrderList")
    Call<HttpResult<OrderListBean>> getOrderList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("empCode") String empCode, @Query("payStatus") String payStatus);

    /**
     * Fetches one order's basic details by its orderId.
     */
    @GET("face-sxz-collect/order/getBasicOrderInfo")
    Call<HttpResult<RespOrderDetailBean>> getBasicOrderInfo(@Query("orderId") String orderId);

    /**
     * Posts to face-sxz-collect/order/add and parses RespSendOrdersBean; createOrderNew below
     * posts to a different path and returns RespCreateOrdersBean.
     */
    @POST("face-sxz-collect/order/add")
    Call<HttpResult<RespSendOrdersBean>> createOrders(@Body RequestBody body);

    /**
     * The leading slash makes this resolve at the host root under sto-security-mobile, not under
     * the base URL's path.
     */
    @POST("/sto-security-mobile/callRecord/appealControl")
    Call<HttpResult<Object>> appealControl(@Body RequestBody body);

    /**
     * Paged record query filtered by the mailNoAfterFour value.
     */
    @GET("face-sxz/realSend/getRealAuthRecord")
    Call<HttpResult<RespRealnameRecordBean>> getRealAuthRecord(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("mailNoAfterFour") String mailNoAfterFour);

    /**
     * Batch real-name authentication; the caller builds the whole request body.
     */
    @POST("face-sxz/realSend/batchRealAuth")
    Call<HttpResult<Object>> batchRealAuth(@Body RequestBody body);

    /**
     * Single waybill lookup that returns the result as one String.
     */
    @GET("face-sxz/switch/getByMailNo")
    Call<HttpResult<String>> getPhoneByMailNo(@Query("mailNo") String mailNo);

    /**
     * Shares its path with getConfigDispatch below; this one parses the response into
     * ScanControlManager.ConfigResult, so the method called decides the result type.
     */
    @POST("face-sxz/receive/basic/configDispatch")
    Call<HttpResult<ScanControlManager.ConfigResult>> getScanControlConfig(@Body RequestBody body);

    /**
     * Batch form of getPhoneByMailNo that returns a string-to-string map; the Rx variant below
     * uses a different path and maps to MobileByWaybillNoBean.
     */
    @POST("face-sxz/switch/getByMailNo/batch")
    Call<HttpResult<Map<String, String>>> getPhoneByMailNos(@Body RequestBody body);

    // 根据运单号查询手机号省市信息
    @POST("face-sxz/switch/sxz/getByMailNo/batch")
    Observable<HttpResult<Map<String, MobileByWaybillNoBean>>> getPhoneByMailNosRx(@Body RequestBody body);

    /**
     * 根据网点编码查询实名客户
     */
    @GET("/face-sxz/customer/realname")
    Call<HttpResult<List<CustomerBean>>> getCustomer(@Query("orgCode") String orgCode);

    /**
     * 用户月结客户查询
     */
    @GET("face-sxz/employee_info/customer_list_by_employee")
    Call<HttpResult<RespMonthCustomerListBean>> getMonthCustomerList(@Query("siteId") String sideId, @Query("employeeCode") String employeeCode, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 查询序列枚举值
     */
    @GET("/app-service/signature/V2/getSignatureEnum")
    Call<HttpResult<RespSignEnumBean>> getSignatureEnum(@Query("addressType") String type);

    /**
     * 获取签名列表
     */
    @GET("/app-service/signature/V2/get")
    Call<HttpResult<RespNewSignPersonBean>> getSignList(@Query("userId") String userId);

    /**
     * V3 form of getSignList at the same userId query, parsed into the same RespNewSignPersonBean.
     */
    @GET("/app-service/signature/V3/get")
    Call<HttpResult<RespNewSignPersonBean>> getSignListV3(@Query("userId") String userId);

    /**
     * Returns a Boolean for the given userId from the V3 grayscale path.
     */
    @GET("/app-service/signature/V3/grayscale")
    Call<HttpResult<Boolean>> grayScale(@Query("userId") String userId);

    /**
     * 新增签名
     */
    @POST("/app-service/signature/V2/add")
    Call<HttpResult<Object>> addSignPerson(@Body RequestBody body);

    /**
     * 关联历史签名
     */
    @POST("/app-service/signature/V2/linkedHistory")
    Call<HttpResult<Object>> linkedHistorySignPerson(@Body RequestBody body);

    /**
     * 修改
     */
    @POST("/app-service/signature/V2/update")
    Call<HttpResult<Object>> updateSignPerson(@Body RequestBody body);

    /**
     * 删除
     */
    @GET("/app-service/signature/V2/delete")
    Call<HttpResult<Object>> deleteSignPerson(@Query("id") String id, @Query("userId") String userI);

    /**
     * 批量删除
     */
    @POST("/app-service/signature/V3/batch/delete")
    Call<HttpResult<Object>> deleteBatchSignPerson(@Body RequestBody body);


    /**
     * 通过OCR查询手机号
     */
    @GET("/sto-security-mobile/ocr/getMobileByWaybillNo")
    Observable<HttpResult<MobileByWaybillNoBean>> getMobileByWaybillNo(@Query("waybillNo") String waybillNo);

    /**
     * 每票运费Excel导入
     *
     * @param part
     * @return
     */
    @Headers({"type:full"})
    @Multipart
    @POST("face-order/sxz/order/parseOrderInfoFile")
    Call<HttpResult<List<RespExcelOrderBean>>> parseOrderInfoFile(@Part MultipartBody.Part part);

    /**
     * 每票运费Excel导入新接口
     *
     * @param part
     * @return
     */
    @Headers({"type:full"})
    @Multipart
    @POST("/face-order/sxz/order/parseOrderInfoFileV2")
    Call<HttpResult<List<RespExcelOrderBeanLast>>> parseOrderInfoFileNew(@Query("userCode") String userCode, @Part MultipartBody.Part part);

    /**
     * 读取派件配置
     *
     * @param body
     * @return
     */
    @POST("face-sxz/receive/basic/configDispatch")
    Call<HttpResult<ConfigDispatchBean>> getConfigDispatch(@Body RequestBody body);

    /**
     * 获取通话记录详情
     */
    @POST("sto-security-mobile/netCallRecord/getDetail")
    Call<HttpResult<CallDetailRes>> getCallDetail(@Body RequestBody body);

    /**
     * 获取通话列表
     */
    @GET("face-sxz/safeNo/getCallList")
    Call<HttpResult<List<CallListRes>>> getCallList(@QueryMap Map<String, Object> map);

    /**
     * 根据扫描类型查询是否通过校验
     */
    @POST("face-sxz/check/checkByScanType")
    Call<HttpResult<ControlResult>> scanControlCheck(@Body RequestBody body);

    /**
     * Same path and body as scanControlCheck, returned as an Observable for use in RxJava chains
     * instead of a Call.
     */
    @POST("face-sxz/check/checkByScanType")
    Observable<HttpResult<ControlResult>> scanControlCheckObservable(@Body RequestBody body);

    /**
     * Posts the caller-built body to face-sxz/scan/messageSiteRounting; the result is parsed as a
     * bare Object.
     */
    @POST("face-sxz/scan/messageSiteRounting")
    Call<HttpResult<Object>> dataUpload(@Body RequestBody body);

    /**
     * 查询任务中心列表
     */
    @POST("/face-common/task_center/list")
    Call<HttpResult<TaskCenterBean>> getTaskCenterList(@Body RequestBody body);

    /**
     * 查询任务中心列表详情
     */
    @POST("/face-common/task_center/get")
    Call<HttpResult<TaskCenterBean.TaskCenterChildrenBean>> getTaskCenterDetail(@Body RequestBody body);

    /**
     * 查询任务中心任务数量
     */
    @POST("/face-common/task_center/count")
    Call<HttpResult<TaskCenterCountBean>> getTaskCenterCount(@Body RequestBody body);

    /**
     * 提交完成码
     */
    @POST("/face-common/task_center/sendCompletionCode")
    Call<HttpResult<Object>> sendCompletionCode(@Body RequestBody body);

    /**
     * 评论任务中心
     */
    @POST("/face-common/task_center/comment")
    Call<HttpResult<Object>> CommentTaskCenter(@Body RequestBody body);

    /**
     * Takes a single waybillNo query value and returns a list of Delivery records from the
     * dispatch service.
     */
    @GET("face-sxz-dispatch/order/getBatchDeliveryDetail")
    Call<HttpResult<List<Delivery>>> getBatchDeliveryDetail(@Query("waybillNo") String waybillNo);

    /**
     * Takes no parameters and returns only a Boolean from the V2 useNewSwitch path.
     */
    @GET("/face-order/order/V2/useNewSwitch")
    Call<HttpResult<Boolean>> grayCreateOrder();

    /**
     * 查询网点状态
     * @param body
     * @return
     */
    @FormUrlEncoded
    @Headers({"api_name:ORGBEHAVE_GETSTATUS", "to_appkey:galaxy_data_channel", "to_code:galaxy_data_channel"})
    @POST("gateway/link.do")
    public Call<HttpResult<OrgStatus>> getOrgStatus(@Field("content") String body);
    /**
     * 根据网点编码查询驿站列表
     * @param body
     * @return
     */
    @FormUrlEncoded
    @Headers({"api_name:AGENTSTATION_LIST_BY_ORGCODE_AND_SEARCH", "to_appkey:galaxy_data_channel", "to_code:galaxy_data_channel"})
    @POST("gateway/link.do")
    public Call<HttpResult<List<StageResult>>> getStageResult(@Field("content") String body);


    /**
     * 查询运费限制列表
     */
    @POST("face-kdzs/get/freightLimitationList")
    Call<HttpResult<RespFreightListBean>> freightLimitationList(@Body RequestBody body);


    /**
     * 根据运单号查询打单接口
     * @param batchCodes
     * @return
     */
    @GET("face-jn/freight/collect/codes")
    Call<HttpResult<RespFreightCollectBatchBean>> getByBillCodes(@Query("BillCode") String batchCodes);


    /**
     * 获取快捷订单标签列表
     */
    @POST("/face-order-new/orderQuery/getFastOrderTagListList")
    Call<HttpResult<ArrayList<OrderFilterSettingBean>>> getFastOrderTagList();


    /**
     * 获取订单筛选条件
     * @return
     */
    @POST("/face-order-new/orderQuery/getFilterCriteriaResponse")
    public Call<HttpResult<ArrayList<OrderScreenBeanLast>>> getFilterCriteria();

    /**
     * 获取所有商品类型
     */
    @GET("/face-order-new/order/goodsType/query")
    public Call<HttpResult<List<OrderProductInfo>>> getOrderProductType();

    /**
     * 检查商品名称是否存在
     */
    @GET("/face-order/order/V2/goodsNameCheck")
    public  Call<HttpResult<Boolean>> checkProductType(@Query("goodsName") String goodsName);

    /**
     * 新增商品类型
     */
    @POST("/face-order-new/order/goodsType/addOrUpdate")
    public Call<HttpResult> addProductType(@Body RequestBody body);

    /**
     * 删除商品类型
     */
    @GET("/face-order-new/order/goodsType/delete")
    public Call<HttpResult> deleteProductType(@Query("id") String id);


    /**
     * 查询隐私面单开关
     */
    @POST("app-service/config/privacyBill/switch")
    public Call<HttpResult<Boolean>> getEmployeePrivaceSheetInfo(@Body RequestBody body);


    /**
     * 根据运单号查询全网收件人信息
     * @param code
     * @return
     */
    @GET("face-app/receiverInfo/getFullNetWorkConsigneeInfo")
    Observable<HttpResult<String>> getFullNetWorkConsigneeInfo(@Query("billCode") String code);

    /**
     * Reads the issue notice configuration for one companyCode.
     */
    @GET("face-app/delivery/issue/notice/query")
    Call<HttpResult<IssueControlResult>> getIssueControlConfig(@Query("companyCode") String companyCode);

    /**
     * V2 order creation under face-order-new, separate from createOrders above and parsed into
     * RespCreateOrdersBean.
     */
    @POST("/face-order-new/order/V2/add")
    Call<HttpResult<RespCreateOrdersBean>> createOrderNew(@Body RequestBody body);

    /**
     * 批量核单接口
     * @param body
     * @return
     */
    @POST("face-sxz/order/intercept/checkBillsBatchNew")
    Call<HttpResult<Map<String, OnlineCheckResponse>>> checkBillsBatch(@Body RequestBody body);

    /**
     * 上传电话号码到服务端
     */
    @POST("sto-security-mobile/ocr/uploadPhone")
    Call<HttpResult<String>> uploadPhone(@Body RequestBody body);


    /**
     * 查询一个运单号的最新状态
     * @param body
     * @return
     */
    @POST("face-sxz/billCode/chkLatestStatus")
    Call<HttpResult<RespScanStatusBean>>  chkLatestStatus(@Body RequestBody body);

    /**
     * 查询短信价格
     * @return
     */
    @GET("face-sxz/sms/univalence")
    Call<HttpResult<RespSmsPriceBean>> getSmsPrice();

    /**
     * 订单查询
     */
    @GET("face-sxz-collect/order/queryOrderList")
    Call<HttpResult<List<RespOrderListBean>>> queryOrderList(@Query("empCode") String empCode, @Query("content") String content, @Query("payStatus") String payStatus, @Query("searchType") String searchType);
}
