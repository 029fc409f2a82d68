/*
 * Declares, as Retrofit annotations, the HTTP endpoints the app calls for account, mobile,
 * password, device binding, real-name authentication, feedback, version checks, waybills, fees,
 * bills and send and receive statistics. Retrofit builds the implementation at runtime, and each
 * method only describes one request: its verb, path, query parameters, headers, body and the
 * HttpResult type the response is converted into. Methods returning Call do nothing until the Call
 * is executed or enqueued. addFeedback, checkUpdate and getTradingRecordChart return an RxJava
 * Observable, which sends its request only when subscribed. UserRemoteRequest gets the
 * implementation from ApiFactory and hands some of these Calls to HttpManager.
 */
package cn.jaldavo.sxz.core.service.request;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.bean.AnswerBean;
import cn.jaldavo.sxz.core.bean.DeliverySubsideDInfo;
import cn.jaldavo.sxz.core.bean.DeliverySubsideYInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressDetailInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressMInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressQuickInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressRecyclingInfo;
import cn.jaldavo.sxz.core.bean.FeedbackBean;
import cn.jaldavo.sxz.core.bean.IssueInfo;
import cn.jaldavo.sxz.core.bean.RealAuthInfo;
import cn.jaldavo.sxz.core.bean.ReciverReportDInfo;
import cn.jaldavo.sxz.core.bean.ReciverReportWInfo;
import cn.jaldavo.sxz.core.bean.ReciverReportYInfo;
import cn.jaldavo.sxz.core.bean.RespChartBean;
import cn.jaldavo.sxz.core.bean.SendReportBean;
import cn.jaldavo.sxz.core.bean.SendReportByDayInfo;
import cn.jaldavo.sxz.core.bean.SendReportDInfo;
import cn.jaldavo.sxz.core.bean.SendReportWInfo;
import cn.jaldavo.sxz.core.bean.SendReportYInfo;
import cn.jaldavo.sxz.core.bean.UpdateRspBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApi {

    /**
     * 获取个人信息
     * @return
     */
    @GET("/face-sxz/employee_info/query")
    Call<HttpResult<User>> getPersonData();

    /**
     * 更新用户头像
     * @param avatar
     * @return
     */
    @POST("/face-sxz/employee_info/avatar/add")
    Call<HttpResult<String>> updateHeader(@Body RequestBody avatar);

    /**
     * 获取用户二维码
     * @return
     */
    @GET("/face-sxz/qr_code/query")
    Call<HttpResult<String>> getMineQrCode(@Query("code") String code);

    /**
     * This has the same shape as bindMobile, updateMobile, bindDevice and bindDeviceCheck: the
     * token is sent as an HTTP header named tokenId, and the body is whatever RequestBody the
     * caller built. The fields that body must carry are therefore not declared anywhere in this
     * interface. Passing a null tokenId sends the request with no header at all.
     */
    @POST("/face-sxz/employee/mobile/verification/code")
    Call<HttpResult<String>> getVerificationPhone(@Header("tokenId") String tokenId, @Body RequestBody params);

    /**
     * UserRemoteRequest.bindMobile fills the tokenId header from its validation argument and turns
     * its parameter map into this body with ReqBodyWrapper. It uses the HttpManager overload that
     * takes no tag.
     */
    @POST("/face-sxz/employee/mobile/confirm")
    Call<HttpResult<String>> bindMobile(@Header("tokenId") String tokenId, @Body RequestBody params);

    /**
     * UserRemoteRequest.updateMobile reaches this endpoint in the same way as bindMobile, with its
     * validation string becoming the tokenId header and its map becoming the body.
     */
    @POST("/face-sxz/employee/mobile/update")
    Call<HttpResult<String>> updateMobile(@Header("tokenId") String tokenId, @Body RequestBody params);

    /**
     * 修改密码
     * @param pm
     * @return
     */
    @POST("/face-sxz/employee/password/change")
    Call<HttpResult<String>> updatePassword(@Body RequestBody pm);

    /**
     * 忘记密码 重置密码
     * @param params
     * @return
     */
    @POST("/face-sxz/employee/password/reset")
    Call<HttpResult<String>> resetPassword(@Body RequestBody params);

    /**
     * 忘记密码 获取验证码
     * @return
     * mobile -- 手机号
     */
    @GET("/face-sxz/employee/password/reset/verification/code")
    Call<HttpResult<String>> getRestVerificationCode(@Query("mobile") String mobile);

    /**
     * 绑定PDA
     * @param params
     * @return
     */
    @POST("/face-sxz/device/bind/v1")
    Call<HttpResult<String>> bindDevice(@Header("tokenId") String tokenId, @Body RequestBody params);

    /**
     * 发送验证码
     * @param mobile
     * @return
     */
    @GET("/face-common/getVerificationCode")
    Call<HttpResult<String>> getVerificationCode(@Query("mobile") String mobile);

    /**
     * 校验验证码
     * @param mobile
     * @param verificationCode
     * @return
     */
    @GET("/face-common/validateVerificationCode")
    Call<HttpResult<String>> validateCode(@Query("mobile") String mobile, @Query("verificationCode") String verificationCode);

    /**
     * 解绑PDA
     * @param queryMap
     * @return
     */
    @POST("/face-sxz/device/unbind")
    Call<HttpResult<String>> unbindDevice(@Body RequestBody queryMap);

    /**
     * This uses the same tokenId header and RequestBody shape as bindDevice. The return type is
     * the raw HttpResult with no type argument, so no payload type is declared for the converter.
     * Code that reads the result's data cannot rely on a typed value from this declaration.
     */
    @POST("/face-sxz/device/check")
    Call<HttpResult> bindDeviceCheck(@Header("tokenId") String tokenId, @Body RequestBody params);

    /**
     * 上传打印记录
     * @param map
     * @return
     */
    @GET("/face-sxz-collect/order/uploadPrintRecord")
    Call<HttpResult<String>> uploadPrintRecord(@QueryMap Map<String, String>map);


    /**
     * This endpoint has no tokenId header parameter, unlike the other binding and mobile
     * endpoints. UserRemoteRequest.realAuth builds the body from its map and passes its validation
     * string to HttpManager.execute instead of to this method.
     */
    @POST("/face-sxz/realAuth/addCourierRealAuth")
    Call<HttpResult<String>> realAuth(@Body RequestBody body);

    /**
     * The method takes no arguments, so nothing in this declaration identifies whose real-name
     * record is returned as RealAuthInfo.
     */
    @GET("/face-sxz/realAuth/getRealAuthInfo")
    Call<HttpResult<RealAuthInfo>>getRealAuthInfo();

    /**
     * 验证身份证是否已经被绑定
     *
     * @param idNo 新身份证号
     * @return
     */
    @GET("face-sxz/realAuth/isBind/idNo")
    Call<HttpResult<String>> isBindIdCard(@Query("idNo") String idNo);

    /**
     * 实名认证发送验证码 不需要token
     *
     * @param phone
     * @return
     */
    @GET("face-sxz/realAuth/code")
    Call<HttpResult<String>> getRealAuthSmsCode(@Query("mobile") String phone);

    /**
     * 获取今日题目
     * @return
     */
    @GET("/face-admin/question/front/queryTodayTest")
    Call<HttpResult<AnswerBean>> getAnswer();

    /**
     * 添加意见反馈
     * @param body
     * @return
     */
    @POST("/face-app/feedback/addFeedback")
    Observable<HttpResult<String>> addFeedback(@Body RequestBody body);
    /**
     * 意见反馈列表
     * @param bodyMap
     * @return
     */
    @POST("/face-app/feedback/getFeedbackList")
    Call<HttpResult<FeedbackBean>> getFeedbackList(@Body RequestBody bodyMap);

    /**
     * 检测版本更新
     * @param proCode
     * @param siteCode
     * @return
     */
    @GET("/face-app/system_version/canary/check")
    Observable<HttpResult<UpdateRspBean>> checkUpdate(@Query("proCode") String proCode, @Query("siteCode") String siteCode);

    /**
     * 用户提交的问题分页列表
     * @param pageNum
     * @param pageSize
     * @param type
     * @return
     */
    @GET("/face-app/question/list")
    Call<HttpResult<IssueInfo>> getIssueList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("type") String type);

    /**
     * 获取面单
     *
     * @param pageNum
     * @param pageSize
     * @param userId
     * @param type
     * @param startDate
     * @param endDate
     * @return
     */
    @GET("/face-bill/express_sheet/rapid")
    Call<HttpResult<FaceExpressQuickInfo>> getFaceExpressQuick(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                               @Query("userId") String userId,
                                                               @Query("type") String type,
                                                               @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * 获取日面单
     *
     * @param pageNum
     * @param pageSize
     * @param userId
     * @param date
     * @return
     */

    @GET("/face-bill/express_sheet/singular_day")
    Call<HttpResult<FaceExpressDetailInfo>> getFaceExpressDay(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                              @Query("userId") String userId, @Query("date") String date);

    /**
     * 获取月面单
     *
     * @param pageNum
     * @param pageSize
     * @param userId
     * @param date
     * @return
     */
    @GET("/face-bill/express_sheet/singular_month")
    Call<HttpResult<FaceExpressMInfo>> getFaceExpressMouth(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                           @Query("userId") String userId, @Query("date") String date);

    /**
     * 获取半年面单
     *
     * @param userId
     * @return
     */
    @GET("/face-bill/express_sheet/half_year")
    Call<HttpResult<FaceExpressMInfo>> getFaceExpressYear(@Query("userId") String userId);

    /**
     * 获取回收站数据
     *
     * @return
     */
    @GET("/face-bill/express_sheet/recovery_list")
    Call<HttpResult<FaceExpressRecyclingInfo>> getFaceExpressRecycling(@QueryMap Map<String, Object> map);

    /**
     * 获取快递费详细单数据
     * @param queryMap
     * startDate、endDate、pageNum、pageSize、userId
     * @return
     */
    @POST("/face-pay/expressFee/directSubsidyDetails")
    Call<HttpResult<DeliverySubsideDInfo>> getDeliverySubsideDInfo(@Body Map<String, String> queryMap);

    /**
     * 获取快递费汇总数据
     * @param queryMap
     * userId、startDate、endDate
     * @return
     */
    @POST("/face-pay/expressFee/directSubsidySummary")
    Call<HttpResult<DeliverySubsideYInfo>> getDeliverySubsideYInfo(@Body Map<String, String> queryMap);
/* ----------------------------------------------派件统计---------------------------------------------- */

    /**
     * 获取日派件详情
     *
     * @param empName
     * @param companyName
     * @param scanDay
     * @param queryType   ：dialy：某天的已处理票件详情，detail：某天的所有票件详情，表中只传英文
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("/face-sxz/order/statistics/dispatchDayDetail")
    Call<HttpResult<List<SendReportDInfo>>> getSendReportByDay(@Query("empName") String empName,
                                                               @Query("companyName") String companyName,
                                                               @Query("scanDay") String scanDay,
                                                               @Query("queryType") String queryType,
                                                               @Query("pageNum") String pageNum,
                                                               @Query("pageSize") String pageSize);

    /**
     * 获取时间段派件统计
     *
     * @param empName
     * @param companyName
     * @param startDay
     * @param endDay
     * @return
     */
    @GET("/face-sxz/order/statistics/dispatchByDay")
    Call<HttpResult<List<SendReportWInfo>>> getSendReportByTime(@Query("empName") String empName,
                                                                @Query("companyName") String companyName,
                                                                @Query("startDay") String startDay,
                                                                @Query("endDay") String endDay);

    /**
     * 获取最近7天派件统计
     *
     * @param empName
     * @param companyName
     * @return
     */
    @GET("/face-sxz/order/statistics/dispatchByRecentWeek")
    Call<HttpResult<List<SendReportWInfo>>> getSendReportByWeek(@Query("empName") String empName,
                                                                @Query("companyName") String companyName);

    /**
     * 获取最近半年派件统计
     *
     * @param empName
     * @param companyName
     * @return
     */
    @GET("/face-sxz/order/statistics/dispatchBySixMonth")
    Call<HttpResult<List<SendReportYInfo>>>
    getSendReportByYear(@Query("empName") String empName, @Query("companyName") String companyName);

    /* ---------------------------------------------收件统计-------------------------------------------------- */

    /**
     * 获取日收件详情
     *
     * @param empName
     * @param companyName
     * @param scanDay
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("/face-sxz/order/statistics/receiveDayDetail")
    Call<HttpResult<List<ReciverReportDInfo>>>
    getRecReportByDay(@Query("empName") String empName, @Query("companyName") String companyName,
                      @Query("scanDay") String scanDay, @Query("pageNum") String pageNum,
                      @Query("pageSize") String pageSize);

    /**
     * 获取时间段收件统计
     *
     * @param empName
     * @param companyName
     * @param startDay
     * @param endDay
     * @return
     */
    @GET("/face-sxz/order/statistics/receiveByDay")
    Call<HttpResult<List<ReciverReportWInfo>>>
    getRecReportByTime(@Query("empName") String empName, @Query("companyName") String companyName,
                       @Query("startDay") String startDay, @Query("endDay") String endDay);

    /**
     * 获取最近7天收件统计
     *
     * @param empName
     * @param companyName
     * @return
     */
    @GET("/face-sxz/order/statistics/receiveByRecentWeek")
    Call<HttpResult<List<ReciverReportWInfo>>>
    getRecReportByWeek(@Query("empName") String empName, @Query("companyName") String companyName);

    /**
     * 获取最近半年收件统计
     *
     * @param empName
     * @param companyName
     * @return
     */
    @GET("/face-sxz/order/statistics/receiveBySixMonth")
    Call<HttpResult<List<ReciverReportYInfo>>>
    getRecReportByYear(@Query("empName") String empName, @Query("companyName") String companyName);

    /**
     * 查询派件统计数据
     * @param bodyMap ：startDate、endDate、queryType(送件：sender，揽件：scanner)、userId(员工编号)
     * @return
     */
    @POST("/face-jn/delivery/sender/statsNew")
    Call<HttpResult<SendReportBean>> querySendReportByTime(@Body Map<String, String> bodyMap);

    /**
     * 查询某日派件数据详情
     * @param bodyMap ：date、queryType、userId、pageSize(分页大小)、pageNum(分页)
     * @return
     */
    @POST("/face-jn/delivery/sender/detailNew")
    Call<HttpResult<SendReportByDayInfo>> querySendReportByDay(@Body Map<String, String> bodyMap);

    /**
     * 账单--今日账单接口
     * userId=${员工编号} userType=${client/express}
     * @param queryMap
     * @return
     */
    @POST("/face-pay/bill/today")
    Call<HttpResult<Map<String, String>>> billOfToday(@Body RequestBody queryMap);

    /**
     * 折线图
     */
    @GET("face-pay/bill/chart")
    Observable<HttpResult<RespChartBean>> getTradingRecordChart(@Query("userId") String userId, @Query("userType") String userType, @Query("yearAndMonth") String yearAndMonth);
}
