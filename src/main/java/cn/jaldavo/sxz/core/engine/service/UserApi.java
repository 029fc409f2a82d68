/*
 * Declares the HTTP endpoints the app calls as a Retrofit service interface. The endpoints cover
 * messages, delivery and pickup reports, wallet and prepayment records, face-sheet statistics,
 * login, real-name checks, device binding, clock-in, quality and star-plan data. Retrofit builds
 * the implementation at runtime and maps each method's arguments onto query strings, path
 * segments, headers or a request body. The response is converted into an HttpResult wrapping the
 * declared bean type. Most methods return a Call, which the caller must execute or enqueue; two
 * return an RxJava Observable, which sends its request only when subscribed. The methods share no
 * state, and the only field is a string constant.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.bean.AlipayAuthInfo;
import cn.jaldavo.sxz.core.bean.AnswerBean;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.bean.CheckClothBean;
import cn.jaldavo.sxz.core.bean.CheckTaskCenterBean;
import cn.jaldavo.sxz.core.bean.ClockInStatisticsRes;
import cn.jaldavo.sxz.core.bean.ClockInStatusRes;
import cn.jaldavo.sxz.core.bean.CustomerInfo;
import cn.jaldavo.sxz.core.bean.DeliverySubsideDInfo;
import cn.jaldavo.sxz.core.bean.DeliverySubsideYInfo;
import cn.jaldavo.sxz.core.bean.DeviceBindInfo;
import cn.jaldavo.sxz.core.bean.DiscoveryConfigBean;
import cn.jaldavo.sxz.core.bean.EmployeeBillDetailListInfo;
import cn.jaldavo.sxz.core.bean.EmployeeBillInfo;
import cn.jaldavo.sxz.core.bean.ExpressDetail;
import cn.jaldavo.sxz.core.bean.FaceExpressDetailInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressMInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressQuickInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressRecyclingInfo;
import cn.jaldavo.sxz.core.bean.InspectionRes;
import cn.jaldavo.sxz.core.bean.IssueInfo;
import cn.jaldavo.sxz.core.bean.LeaveMessagDetailInfo;
import cn.jaldavo.sxz.core.bean.LeaveMessagListBean;
import cn.jaldavo.sxz.core.bean.LeaveMessageOrderInfo;
import cn.jaldavo.sxz.core.bean.LeaveMessageTypeInfo;
import cn.jaldavo.sxz.core.bean.LoseListDetailBean;
import cn.jaldavo.sxz.core.bean.LyPageResult;
import cn.jaldavo.sxz.core.bean.MobileLoginBean;
import cn.jaldavo.sxz.core.bean.MonthLoseInfo;
import cn.jaldavo.sxz.core.bean.MsgDetailBean;
import cn.jaldavo.sxz.core.bean.MsgInfoBean;
import cn.jaldavo.sxz.core.bean.MsgThemeBean;
import cn.jaldavo.sxz.core.bean.MsgTypeBean;
import cn.jaldavo.sxz.core.bean.Organize;
import cn.jaldavo.sxz.core.bean.PrePaySubjectBean;
import cn.jaldavo.sxz.core.bean.PrePayTradeDetailBean;
import cn.jaldavo.sxz.core.bean.PrepayRecordListInfo;
import cn.jaldavo.sxz.core.bean.QuarterLoseDateInfo;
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
import cn.jaldavo.sxz.core.bean.SmsChargeListBean;
import cn.jaldavo.sxz.core.bean.SmsChargeRecordBean;
import cn.jaldavo.sxz.core.bean.StarDetailInfo;
import cn.jaldavo.sxz.core.bean.StarPlanDataBean;
import cn.jaldavo.sxz.core.bean.StarPlanInfo;
import cn.jaldavo.sxz.core.bean.StarPlanListBean;
import cn.jaldavo.sxz.core.bean.UserPrePayBean;
import cn.jaldavo.sxz.core.bean.UserPrePayListInfo;
import cn.jaldavo.sxz.core.bean.UserQulityData;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.bean.WuTongAccoutResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths that begin with a slash resolve from the host root of the Retrofit base URL. The few
 * without one, such as the face-app message calls and the wallet queries, resolve relative to the
 * base URL's path, so both kinds reach the same prefix only when the base URL has no path of its
 * own. Query arguments typed String or Integer are dropped from the URL when null, but int
 * parameters are always sent. For example, getLYList with cPage 1, pSize 20 and every filter null
 * still sends pSize=20&cPage=1.
 */
public interface UserApi {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant
     * shared by all callers rather than part of any request. No annotation in the interface refers
     * to it. It reaches the server only when a caller passes it as one of the source query
     * parameters, for example getLYType(UserApi.SOURCE) sending source=shenxingzheApp.
     */
    String SOURCE = "shenxingzheApp";

    //获取单号相关的短信信息
    @GET("face-common/message/task/list")
    Call<HttpResult<List<Object>>> getMsgInfoByCode(@Query("billCode") String billCode);

    //获取留言留言分类；
    @GET("/face-jn-v2/v2/message/getMessageType")
    @Headers("Content-Type: application/json")
    Call<HttpResult<List<LeaveMessageTypeInfo>>> getLYType(@Query("source") String source);

    //查看订单信息(单号维度)；
    @GET("/face-jn-v2/v2/message/getLeaveMessage/2")
    @Headers("Content-Type: application/json")
    Call<HttpResult<LeaveMessagListBean>> searchLYList(@Query("source") String src,
                                                       @Query("billCode") String billCode);

    //查看订单信息(列表维度)；
    @GET("/face-jn-v2/v2/message/getLeaveMessage/1")
    @Headers("Content-Type: application/json")
    Call<HttpResult<LeaveMessagListBean>> getLYList(@Query("source") String src,
                                                    @Query("type") Integer type,
                                                    @Query("userId") String userId,
                                                    @Query("status") String status,
                                                    @Query("distribution") String distribution,
                                                    @Query("beginTime") String beginTime,
                                                    @Query("endTime") String endTime,
                                                    @Query("pSize") int pSize,
                                                    @Query("cPage") int cPage,
                                                    @Query("direction") String direction,
                                                    @Query("messageTypeId") String messageTypeId);

    //查看订单信息(详情维度)；
    @GET("/face-jn-v2/v2/message/getLeaveMessage/0")
    @Headers("Content-Type: application/json")
    Call<HttpResult<LyPageResult<LeaveMessagDetailInfo>>> getLYDetail(@Query("messageId") String messageId,
                                                                       @Query("source") String source);

    //留言最新一条轨迹信息；
    @Headers("Content-Type: application/json")
    @POST("/face-jn-v2/v2/track/trackQuery")
    Call<HttpResult<List<ExpressDetail.TraceListBean>>> getLYTrackList(@Body RequestBody body);

    //查询留言订单基础信息；
    @GET("/face-jn-v2/v2/order/transparentOrderInfo")
    @Headers("Content-Type: application/json")
    Call<HttpResult<LeaveMessageOrderInfo>> getLYOrderInfo(@Query("billCode") String billCode,
                                                           @Query("source") String source);

    //新增留言；
    @Headers("Content-Type: application/json")
    @POST("/face-jn-v2/v2/message/addMessage")
    Call<HttpResult<Object>> addLYMessage(@Body RequestBody body);

    //回复留言；
    @Headers("Content-Type: application/json")
    @POST("/face-jn-v2/v2/message/replyMessage")
    Call<HttpResult<Object>> replyLYMessage(@Body RequestBody body);

    //工单已读；
    @Headers("Content-Type: application/json")
    @POST("/face-jn-v2/v2/message/messageRead")
    Call<HttpResult<Object>> readLYMessage(@Body RequestBody body);

    //按类型获取留言消息
    @GET("face-app/message/getMessageInfoByType")
    Call<HttpResult<List<MsgInfoBean>>> getMsgInfoByType(@Query("source") String source,
                                                         @Query("type") String type,
                                                         @Query("siteId") String siteId,
                                                         @Query("userId") String userId,
                                                         @Query("status") String status,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize);

    //获取留言留言分类；
    @GET("face-app/message/getMessageType")
    Call<HttpResult<List<MsgTypeBean>>> getMsgType(@Query("source") String source);

    //获取留言分类对应的主题；
    @GET("face-app/message/getMessageThemeByType")
    Call<HttpResult<List<MsgThemeBean>>> getMsgTheme(@Query("source") String source,
                                                     @Query("messageTypeId") String messageTypeId,
                                                     @Query("messageTheme") String messageTheme);

    //新增留言；
    @POST("face-app/message/addMessage")
    Call<HttpResult<Object>> addMessage(@Body RequestBody body);

    //更新回复留言；
    @POST("face-app/message/replyMessage")
    Call<HttpResult<String>> replyMessage(@Body RequestBody body);

    /**
     * Posts to the same replyMessage path as the Call-based method above and yields the same
     * HttpResult<String>, but as an RxJava Observable. This works only when the Retrofit instance
     * has an RxJava 2 call adapter factory registered; without one, invoking the method throws.
     * The request goes out on subscription, once per subscriber, so subscribing twice posts the
     * reply twice. One endpoint with two methods appears again further down. addFeedback and
     * addUserFeedback share the feedback endpoint. getUserQulityDetail and getUserQulityDetail1
     * share the quality-details endpoint, where one parses into a typed bean and the other into a
     * loose map.
     */
    @POST("face-app/message/replyMessage")
    Observable<HttpResult<String>> replyMessageOb(@Body RequestBody body);


    //获取留言相关消息的详情；
    @GET("face-app/message/getMessageDetail")
    Call<HttpResult<MsgDetailBean>> getMessageDetail(@Query("source") String source, @Query("messageId") String messageId);

    //查询派送日报
    @POST("/face-jn/delivery/sender/detailNew")
    Call<HttpResult<SendReportByDayInfo>> querySendReportByDay(@Body Map<String, String> mMap);

    //查询派送区间汇总
    @POST("/face-jn/delivery/sender/statsNew")
    Call<HttpResult<SendReportBean>> querySendReportByTime(@Body Map<String, String> mMap);

    //查询派件报表-日
    @GET("/face-sxz/order/statistics/dispatchDayDetail")
    Call<HttpResult<List<SendReportDInfo>>> getSendReportByDay(@Query("empName") String empName,
                                                               @Query("companyName") String companyName,
                                                               @Query("scanDay") String scanDay,
                                                               @Query("queryType") String queryType,
                                                               @Query("pageNum") String page,
                                                               @Query("pageSize") String pageSize);

    //查询派件的报表-近一周
    @GET("/face-sxz/order/statistics/dispatchByRecentWeek")
    Call<HttpResult<List<SendReportWInfo>>> getSendReportByWeek(@Query("empName") String empName, @Query("companyName") String companyName);

    //查询派件的报表-指定日期区间
    @GET("/face-sxz/order/statistics/dispatchByDay")
    Call<HttpResult<List<SendReportWInfo>>> getSendReportByTime(@Query("empName") String empName, @Query("companyName") String companyName, @Query("startDay") String startDay, @Query("endDay") String endDay);

    //查询派件的报表-近半年
    @GET("/face-sxz/order/statistics/dispatchBySixMonth")
    Call<HttpResult<List<SendReportYInfo>>> getSendReportByYear(@Query("empName") String empName, @Query("companyName") String companyName);


    //查询揽件日报
    @GET("/app-service/order/statistics/receiveDayDetail")
    Call<HttpResult<List<ReciverReportDInfo>>> getRecReportByDay(@Query("empName") String empName,
                                                                 @Query("companyName") String companyName,
                                                                 @Query("scanDay") String scanDay,
                                                                 @Query("pageNum") String page,
                                                                 @Query("pageSize") String pageSize);


    //查询揽件的报表-近一周
    @GET("/app-service/order/statistics/receiveByRecentWeek")
    Call<HttpResult<List<ReciverReportWInfo>>> getRecReportByWeek(@Query("empName") String empName, @Query("companyName") String companyName);

    //查询揽件的报表-指定日期区间
    @GET("/app-service/order/statistics/receiveByDay")
    Call<HttpResult<List<ReciverReportWInfo>>> getRecReportByTime(@Query("empName") String empName, @Query("companyName") String companyName, @Query("startDay") String startDay, @Query("endDay") String endDay);

    //查询揽件的报表-近半年
    @GET("/app-service/order/statistics/receiveBySixMonth")
    Call<HttpResult<List<ReciverReportYInfo>>> getRecReportByYear(@Query("empName") String empName, @Query("companyName") String companyName);


    /**
     * Fetches the prepayment overview for one site and account code, both sent as query strings. A
     * null argument is left out of the URL rather than sent as an empty value, so the server sees
     * only the fields that were given. This call, the next two POSTs, getTradeDetail and
     * getPrePaySubjects all live under the /face-sxz/prepayment prefix. Moving that service
     * therefore means changing five paths.
     */
    @GET("/face-sxz/prepayment/index")
    Call<HttpResult<UserPrePayBean>> getPrePayDate(@Query("siteCode") String siteCode, @Query("accountCode") String accountCode);

    @POST("/face-sxz/prepayment/tradeRecordList")
    Call<HttpResult<UserPrePayListInfo>> getPrePayList(@Body RequestBody body);

    @POST("/face-sxz/prepayment/tradeRecordDetailList")
    Call<HttpResult<PrepayRecordListInfo>> getPrePayRecordList(@Body RequestBody body);

    //常见问题列表
    @GET("/face-app/question/list")
    Call<HttpResult<IssueInfo>> getIssueList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("type") String type);

    //添加反馈信息
    @POST("/face-app/feedback/addFeedback")
    Call<HttpResult<String>> addFeedback(@Body RequestBody body);


    //获取个人信息
    @GET("/face-sxz/employee_info/query")
    Call<HttpResult<User>> getPersonData();

    //更新头像
    @POST("/face-sxz/employee_info/avatar/add")
    Call<HttpResult<String>> updateUserAvatar(@Body RequestBody body);

    //获取验证码
    @GET("/face-sxz/employee/password/reset/verification/code")
    Call<HttpResult<String>> getRestVerificationCode(@Query("mobile") String mobile);

    //重置密码
    @POST("/face-sxz/employee/password/reset")
    Call<HttpResult<String>> resetPassword(@Body RequestBody json);

    //修改密码
    @POST("/face-sxz/employee/password/change")
    Call<HttpResult<String>> updatePassword(@Body RequestBody json);

    //查询我的钱包余额
    @GET("face-pay/query/wallet/{userId}/{userType}")
    Call<HttpResult<WalletBean>> getMyWallet(@Path("userId") String userId, @Path("userType") String userType);

    //查询我的钱包余额v2
    @GET("face-pay/query/wallet/{userId}/EMPLOYEE")
    Call<HttpResult<WalletBean>> getNewMyWallet(@Path("userId") String userId);

    //钱包历史交易月份图表数据
    @GET("face-pay/bill/chart")
    Call<HttpResult<RespChartBean>> getTradingRecordChart(@Query("userId") String userId, @Query("userType") String userType, @Query("yearAndMonth") String yearAndMonth);

    //钱包历史交易搜索
    @POST("/face-pay/bill/list")
    Call<HttpResult<BillRecordInfo>> searchBillRecord(@Body RequestBody body);

    //模糊搜索客户
    @POST("face-app/vagueQueryCustomer")
    Call<HttpResult<List<CustomerInfo>>> vagueQueryCustomer(@Query("siteCode") String siteCode, @Query("customer") String customer);

    //query公司
    @GET("face-app/basicInfo/fuzzySearchBaseOrganizeFromEs")
    Call<HttpResult<List<Organize>>> searchBaseOrganize(@Query("index") String index,@Query("categoryCode") String categoryCode,  @Query("returnId") boolean returnId);

    //academy exams
    @GET("/face-admin/question/front/queryTodayTest")
    Call<HttpResult<AnswerBean>> getAnswer();

    //clock-in status
    @POST("/face-common/clockIn/checkStatus")
    Call<HttpResult<ClockInStatusRes>> getClockInStatus();

    //save clock-in
    @POST("/face-common/clockIn/save")
    Call<HttpResult<InspectionRes>> saveCloth(@Body RequestBody json);

    //clock-in statistics
    @POST("/face-common/clockIn/getStatistics")
    Call<HttpResult<ClockInStatisticsRes>> getStatistics(@Body RequestBody json);

    //get quality level
    @POST("/face-common/qualityCenter/getOverview")
    Call<HttpResult<UserQulityData>> getUserQulityData();

    //getUserQualityDetail
    @POST("/face-common/qualityCenter/getDetails")
    Call<HttpResult<UserQulityData>> getUserQulityDetail(@Body RequestBody json);

    //getUserQualityDetail
    @POST("/face-common/qualityCenter/getDetails")
    Call<HttpResult<Map<String, Object>>> getUserQulityDetail1(@Body RequestBody json);


    //获取验证码
    @GET("/face-common/getVerificationCode")
    Call<HttpResult<String>> getVerificationCode(@Query("mobile") String mobile);

    //验证验证码
    @GET("/face-common/validateVerificationCode")
    Call<HttpResult<String>> validateCode(@Query("mobile") String mobile, @Query("verificationCode") String verificationCode);

    //获取修改手机号验证码
    @POST("/face-sxz/employee/mobile/verification/code")
    Call<HttpResult<String>> getVerificationPhone(@Header("tokenId") String tokenId, @Body RequestBody json);

    //修改手机号
    @POST("/face-sxz/employee/mobile/update")
    Call<HttpResult<String>> updateMobile(@Header("tokenId") String tokenId, @Body RequestBody json);

    //是否绑定身份证
    @GET("face-sxz/realAuth/isBind/idNo")
    Call<HttpResult<String>> isBindIdCard(@Query("idNo") String idNo);

    //实名认证
    @POST("/face-sxz/realAuth/addCourierRealAuth")
    Call<HttpResult<String>> realAuth(@Body RequestBody json);

    //获取短信
    @GET("face-sxz/realAuth/code")
    Call<HttpResult<String>> getRealAuthSmsCode(@Query("mobile") String mobile);

    //获取实名认证信息
    @GET("/face-sxz/realAuth/getRealAuthInfo")
    Call<HttpResult<RealAuthInfo>> getRealAuthInfo();

    //提交登录设备信息
    @POST("/face-sxz/device/bind/v1")
    Call<HttpResult<String>> bindDevice(@Header("tokenId") String tokenId, @Body RequestBody json);

    //判断登录设备是否异常
    @POST("/face-sxz/device/check")
    Call<HttpResult<Object>> bindDeviceCheck(@Header("tokenId") String tokenId, @Body RequestBody json);

    //绑定设备解绑
    @POST("/face-sxz/device/unbind")
    Call<HttpResult<String>> unbindDevice(@Body RequestBody json);

    //查询绑定设备列表
    @GET("/face-sxz/device/list")
    Call<HttpResult<List<DeviceBindInfo>>> bindDeviceList(@Query("userType") String userType, @Query("userId") String userId);

    //面单-快速查询
    @GET("/face-bill/express_sheet/rapid")
    Call<HttpResult<FaceExpressQuickInfo>> getFaceExpressQuick(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                               @Query("userId") String userId, @Query("type") String type,
                                                               @Query("startDate") String startDate, @Query("endDate") String endDate);

    //面单-按日
    @GET("/face-bill/express_sheet/singular_day")
    Call<HttpResult<FaceExpressDetailInfo>> getFaceExpressDay(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                              @Query("userId") String userId, @Query("date") String date);

    //面单-按月
    @GET("/face-bill/express_sheet/singular_month")
    Call<HttpResult<FaceExpressMInfo>> getFaceExpressMouth(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                           @Query("userId") String userId, @Query("date") String date);

    //面单-近半年
    @GET("/face-bill/express_sheet/half_year")
    Call<HttpResult<FaceExpressMInfo>> getFaceExpressYear(@Query("userId") String userId);

    //面单-回收列表
    @GET("/face-bill/express_sheet/queryRecoveryList")
    Call<HttpResult<FaceExpressRecyclingInfo>> getFaceExpressRecycling(@QueryMap Map<String, Object> map);

    //快递发件返还-年
    @POST("/face-common/expressFee/directSubsidySummary")
    Call<HttpResult<DeliverySubsideYInfo>> getDeliverySubsideYInfo(@Body Map<String, String> map);

    //快递发件返还-详情
    @POST("/face-common/expressFee/directSubsidyDetails")
    Call<HttpResult<DeliverySubsideDInfo>> getDeliverySubsideDInfo(@Body Map<String, String> map);

    //获取自己的二维码；
    @GET("/face-sxz/qr_code/query")
    Call<HttpResult<String>> getMineQrCode(@Query("code") String code);

    //获取平台客户二维码；
    @GET("/face-sxz/qr_code/platFormCustomer")
    Call<HttpResult<String>> getPlatformQrCode(@Query("empCode") String empCode);

    //获取协议客户二维码；
    @GET("/face-sxz/protocol/customer/qrCode")
    Call<HttpResult<String>> getProtocolQrCode();

    //查询劳务信息
    @POST("/app-service/bill/queryFinanceCount")
    Call<HttpResult<EmployeeBillInfo>> employeeBillReport(@Body RequestBody json);

    //查询劳务信息列表
    @POST("/app-service/bill/queryFinanceInfo")
    Call<HttpResult<EmployeeBillDetailListInfo>> employeeBillReportList(@Body RequestBody json);

    //获取账号信息
    @POST("/app-service/user/getUserAccountInfo")
    Call<HttpResult<WuTongAccoutResultBean>> getAccountByMobile(@Header("tokenId") String tokenId);

    //手机号登录
    @POST("/app-service/user/login")
    Call<HttpResult<MobileLoginBean>> mobileLogin(@Body RequestBody json);

    //发送短信验证码
    @POST("/app-service/user/sendAuthCode")
    Call<HttpResult<Object>> sendSmsCode(@Body RequestBody json);

    //工号登录
    @POST("/app-service/user/accountUnionEmployeeLogin")
    Call<HttpResult<User>> loginBySelectAccount(@Header("tokenId") String tokenId, @Body RequestBody json);

    //同步账号与钱包
    @POST("/app-service/user/syncAccountAndWallet")
    Call<HttpResult<Object>> asyncAccountAndWallet(@Body RequestBody json);

    //支付宝实名认证信息
    @POST("/app-service/alipay/realname/getAuthInfo2")
    Call<HttpResult<AlipayAuthInfo>> aliPayAuth2(@Body RequestBody json);

    //支付宝实名认证信息
    @POST("/app-service/alipay/realname/getAuthInfo3")
    Call<HttpResult<AlipayAuthInfo>> aliPayAuth3(@Body RequestBody json);

    //支付宝实名认证信息
    @POST("/app-service/alipay/realname/unifyAuthInfo")
    Call<HttpResult<AlipayAuthInfo>> unifyAliPayAuth(@Body RequestBody json);

    //支付宝实名认证结果
    @POST("/app-service/alipay/realname/certverifyConsult2")
    Call<HttpResult<Object>> checkAuthRes2(@Header("tokenId") String tokenId, @Body RequestBody json);

    //支付宝实名认证结果
    @POST("/app-service/alipay/realname/certverifyConsult3")
    Call<HttpResult<Object>> checkAuthRes3(@Header("tokenId") String tokenId, @Body RequestBody json);

    //支付宝实名认证结果
    @POST("/app-service/alipay/realname/unifyCertverifyConsult")
    Call<HttpResult<Object>> unifyCheckAuthRes(@Header("tokenId") String tokenId, @Body RequestBody json);

    //创建临时工邀请码
    @POST("/app-service/user/tempWorkInvitationQrCode")
    Call<HttpResult<String>> createTempCode(@Body RequestBody json);

    //获取临时工邀请码-列表；
    @POST("/app-service/user/getTemporaryWorkersByLeaderCode")
    Call<HttpResult<List<WuTongAccountInfo>>> getTempCodeList(@Body RequestBody json);

    //创建临时工
    @POST("/app-service/user/createTemporaryWorker")
    Call<HttpResult<Object>> appTempEmployee(@Header("tokenId") String tokenId, @Body RequestBody json);

    //审核临时工
    @POST("/app-service/user/auditTemporaryWorker")
    Call<HttpResult<Object>> auditTemp(@Body RequestBody json);

    //今日账单
    @POST("/face-pay/bill/today")
    Call<HttpResult<Map<String, String>>> billOfToday(@Body RequestBody json);

    //短信充值价格列表
    @GET("/face-pay/message/price")
    Call<HttpResult<List<SmsChargeListBean>>> getSmsRechargeList(@Query("empCode") String empCode);

    //获得短信充值记录
    @GET("/face-pay/message/record")
    Call<HttpResult<List<SmsChargeRecordBean>>> getSmsRechargeRecord(@Query("empCode") String empCode, @Query("chargeDate") String chargeDate);

    //短信充值
    @POST("/face-pay/notice/recharge")
    Call<HttpResult<Boolean>> smsRecharge(@Body RequestBody json);

    //短信充值 开关
    @GET("/face-pay/message/switch")
    Call<HttpResult<Boolean>> smsRechargeSwitch(@Query("empCode") String empCode);
    //个人短信充值
    @POST("/face-pay/message/recharge")
    Call<HttpResult<Boolean>> smsRechargeWithPerson(@Body RequestBody json);

    //预付款交易详情
    @GET("/face-sxz/prepayment/tradeRecordDetail")
    Call<HttpResult<PrePayTradeDetailBean>> getTradeDetail(@Query("balanceNum") String balanceNum);

    //预付款科目查询
    @GET("/face-sxz/prepayment/getSubjects")
    Call<HttpResult<List<PrePaySubjectBean>>> getPrePaySubjects(@Query("siteCode") String siteCode);

    //员工调整开关
    @GET("/face-pay/personal/empAdjust/switch")
    Call<HttpResult<Boolean>> alipaySwitchToCompany(@Query("userId") String userId);

    //员工调整
    @POST("/face-pay/personal/empAdjust")
    Call<HttpResult<Object>> alipayAdjustCompany(@Body RequestBody json);

    //查询个人钱包交易历史
    @POST("/face-pay/personal/bill/list")
    Call<HttpResult<BillRecordInfo>> searchPersonalBillRecord(@Body RequestBody json);

    //质损统计
    @POST("/app-service/forward/deliveryDomain/api/delivery/quality/count")
    Call<HttpResult<MonthLoseInfo>> getMonthLoseData(@Body RequestBody json);

    //获取质损详情列表
    @POST("/app-service/forward/deliveryDomain/api/delivery/quality/detail")
    Call<HttpResult<LoseListDetailBean>> getMonthLoseDetail(@Body RequestBody json);

    // 获取季度质损信息
    @POST("/app-service/forward/deliveryDomain/api/delivery/quality/type")
    Call<HttpResult<QuarterLoseDateInfo>> getQuarterLoseData(@Body RequestBody json);

    //添加反馈信息
    @POST("/face-app/feedback/addFeedback")
    Observable<HttpResult<String>> addUserFeedback(@Body RequestBody json);

    //钱包充值开关
    @GET("/sto-security-mobile/walletSwitch")
    Call<HttpResult<String>> walletRechargeSwitch();

    // 发现页配置信息
    @POST("/app-service/discovery/index")
    Call<HttpResult<DiscoveryConfigBean>> getDiscoveryContent();

    //实名认证
    @POST("/app-service/user/updateRealNameInfo")
     Call<HttpResult<Object>> updateRealName(@Header("tokenId") String tokenId, @Body RequestBody json);

    //实名认证（邀请码）
    @POST("/app-service/user/updateRealNameInfoByCode")
    Call<HttpResult<Object>> updateRealNameInfoByCode(@Header("tokenId") String tokenId, @Body RequestBody json);

    //星级计划 详情信息
    @POST("/face-common/star/detail")
    Call<HttpResult<StarDetailInfo>> getStarDetail(@Body RequestBody json);

    //星级计划 总览数据
    @POST("/face-common/star/data")
    Call<HttpResult<StarPlanDataBean>> getStarPlanData(@Body RequestBody json);

    //星级计划 基础数据
    @POST("/face-common/star/baseInfo")
    Call<HttpResult<StarPlanInfo>> getStarPlanInfo(@Body RequestBody json);

    //星级计划 明细数据
    @POST("/app-service/forward/deliveryDomain/api/star/query/detail")
    Call<HttpResult<StarPlanListBean>> getStarPlanList(@Body RequestBody json);

    //今日打卡
    @POST("/face-common/clockIn/checkClockIn")
    Call<HttpResult<CheckClothBean>> checkCloth();

    //任务中心、弹框数据
    @POST("/face-common/appPop")
    Call<HttpResult<CheckTaskCenterBean>> checkTaskPop(@Body RequestBody json);

    //打卡申诉
    @POST("/face-common/clockIn/appeal")
    Call<HttpResult<Object>>clockInAppeal(@Body RequestBody json);

}
