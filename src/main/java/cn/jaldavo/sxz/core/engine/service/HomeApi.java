/*
 * Declares a Retrofit service interface that maps each method to one HTTP request, and Retrofit
 * generates the implementation at runtime. The endpoints cover home content, delivery and order
 * lists, cancellation, insurance, sign codes, electronic waybill accounts, stations, proxy
 * addresses, network calls and fee updates. Each reply is decoded into HttpResult around the
 * declared payload type. Most methods return Call, which sends nothing until the caller executes
 * or enqueues it, and each Call can run only once. The Observable methods need an RxJava 2 call
 * adapter registered with Retrofit, and each of them sends a request on every subscription. The
 * interface holds no state.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.AgreetmentSignStatusBean;
import cn.jaldavo.sxz.core.bean.ArriveAndNotDeliveryNewBean;
import cn.jaldavo.sxz.core.bean.AuthWaybillTypeBean;
import cn.jaldavo.sxz.core.bean.BaseRespDataBean;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.bean.BoxStatusBean;
import cn.jaldavo.sxz.core.bean.CallTypeBean;
import cn.jaldavo.sxz.core.bean.CancelReason;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.CooperativeNetworkRes;
import cn.jaldavo.sxz.core.bean.CreateCustomerRes;
import cn.jaldavo.sxz.core.bean.DelayCheckWeightBean;
import cn.jaldavo.sxz.core.bean.DeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.DeliveryCondition;
import cn.jaldavo.sxz.core.bean.EmployeeThreeCode;
import cn.jaldavo.sxz.core.bean.ExportOrderBean;
import cn.jaldavo.sxz.core.bean.ExpressDetail;
import cn.jaldavo.sxz.core.bean.FreightLimitationRes;
import cn.jaldavo.sxz.core.bean.FrozenDetailBean;
import cn.jaldavo.sxz.core.bean.GoodsCheckInsureanceInfo;
import cn.jaldavo.sxz.core.bean.HomeBannerBean;
import cn.jaldavo.sxz.core.bean.HomeBannerRes;
import cn.jaldavo.sxz.core.bean.MsgDetailBean.MessageBean;
import cn.jaldavo.sxz.core.bean.MobileByWaybillNoBean;
import cn.jaldavo.sxz.core.bean.NearbyFcboxRes;
import cn.jaldavo.sxz.core.bean.NetCallConfigBean;
import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;
import cn.jaldavo.sxz.core.bean.NetTempPhoneBean;
import cn.jaldavo.sxz.core.bean.NewOrderRes;
import cn.jaldavo.sxz.core.bean.NewsRes;
import cn.jaldavo.sxz.core.bean.OptionalTimeRequestBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderInsuranceFeeInfo;
import cn.jaldavo.sxz.core.bean.OrderLastRes;
import cn.jaldavo.sxz.core.bean.OrderPayDetailBean;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.bean.OrderTabNumberBean;
import cn.jaldavo.sxz.core.bean.OrderVolumeWeight;
import cn.jaldavo.sxz.core.bean.OrganizeRes;
import cn.jaldavo.sxz.core.bean.PostBackPackageInfo;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.ProxyAddressSearchBean;
import cn.jaldavo.sxz.core.bean.QueryRecordRes;
import cn.jaldavo.sxz.core.bean.SignCodeInfo;
import cn.jaldavo.sxz.core.bean.SimpleOrderDetailBean;
import cn.jaldavo.sxz.core.bean.SmartScanInfo;
import cn.jaldavo.sxz.core.bean.SmartScanResult;
import cn.jaldavo.sxz.core.bean.TaskBean;
import cn.jaldavo.sxz.core.bean.TransferRes;
import cn.jaldavo.sxz.core.bean.UserInfoAgreementBean;
import cn.jaldavo.sxz.core.bean.WithHoldDeductBean;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryBean;
import cn.jaldavo.sxz.core.ui.delivery.MagicPhoteBean;
import cn.jaldavo.sxz.core.ui.delivery.NewCountEntity;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.delivery.bean.DeliveryResult;
import cn.jaldavo.sxz.core.ui.delivery.bean.SmsGoalBean;
import cn.jaldavo.sxz.core.ui.query.collectPoint.bean.CabinetBean;
import cn.jaldavo.sxz.core.ui.query.collectPoint.bean.ExampleListBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;
import cn.jaldavo.sxz.db.Delivery;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * <p>首页接口</p>
 *
 */

public interface HomeApi {

    //首页news
    @GET("face-app/news/getAdvById/{id}")
    Call<HttpResult<HomeBannerRes>> getAdvById(@Path("id") String id);

    /**
     * A path that starts with a slash is resolved from the host root, so any path segment in the
     * base URL is dropped. Relative paths such as the one in getAdvById are appended to that
     * segment instead. For example, with a base URL ending in "/api/", this request goes to
     * /face-app/news/getBanners, while getAdvById goes to /api/face-app/news/getAdvById/{id}.
     */
    @GET("/face-app/news/getBanners")
    Call<HttpResult<List<HomeBannerRes>>> getBanners(@Query("position") String position);

    //首页公告列表
    @GET("face-app/news/getIndexMixMsgList")
    Call<HttpResult<List<MessageBean>>> getMsgList(@Query("source") String source);

    //首页广告详情
    @GET("face-app/news/getById/{id}")
    Call<HttpResult<NewsRes.NewsList>> getNewsById(@Path("id") String id);

    /**
     * Retrofit URL-encodes the id before putting it into the path. A null id makes Retrofit throw
     * IllegalArgumentException while it builds the request, so no request is sent.
     */
    @GET("face-app/news/getBannerDetail/{id}")
    Call<HttpResult<HomeBannerRes>> getBannerById(@Path("id") String id);

    /**
     * A null code is left out of the query string entirely. The server sees no code parameter at
     * all, rather than the text "null".
     */
    @GET("face-app/user/userIsActive")
    Call<HttpResult<String>> userIsActive(@Query("code") String code);

    /**
     * Each map entry becomes one query parameter, and its value is turned into text through its
     * string form, so an Integer 1 is sent as "1". Retrofit throws IllegalArgumentException on a
     * null key or a null value, so callers must drop empty entries first.
     */
    @GET("face-app/basicInfo/searchOrganize")
    Call<HttpResult<OrganizeRes>> searchOrganize(@QueryMap Map<String, Object> map);

    /**
     * The binding goes by the annotation, so the Java parameter orgCode fills the {code}
     * placeholder. The payload is decoded as a plain string-to-string map.
     */
    @GET("face-app/basicInfo/searchOrganizeByCode/{code}")
    Call<HttpResult<HashMap<String, String>>> searchOrganizeByCode(@Path("code")String orgCode);

    /**
     * The payload is a bare String, so any structure inside it has to be parsed by the caller.
     */
    @GET("face-app/receiverInfo/getFullNetWorkConsigneeInfo")
    Call<HttpResult<String>> getFullNetWorkConsigneeInfo(@Query("billCode") String billCode);

    /**
     * This GET reads the transfer list, and transferAdd below posts a new one. The two calls are
     * independent, so the list does not refresh after an add unless it is requested again.
     */
    @GET("face-sxz-collect/transfer/getList")
    Call<HttpResult<TransferRes>> getTransferList(@QueryMap Map<String, Object> map);

    /**
     * The caller builds the RequestBody, and the content type set on it is sent unchanged.
     */
    @POST("face-sxz-collect/transfer/add")
    Call<HttpResult<String>> transferAdd(@Body RequestBody requestBody);

    @POST("face-sxz-collect/order/sendBill/{orderId}")
    Call<HttpResult<String>> sendBill(@Path("orderId") String orderId);

    /** 多运单添加*/
    @GET("face-sxz-collect/order/multiPackageAdd")
    Call<HttpResult<ArrayList<OrderRes>>> multiPackageAdd(@QueryMap Map<String, Object> map);

    /**
     * Takes the same kind of query map as multiPackageAdd, but the payload is decoded as a List
     * rather than an ArrayList.
     */
    @GET("face-sxz-collect/order/queryOrderList")
    Call<HttpResult<List<OrderRes>>> queryOrderList(@QueryMap Map<String, Object> map);

    /**
     * A GET with no parameters, so the statistics returned depend only on headers the HTTP client
     * adds.
     */
    @GET("app-service/delivery/queryDeliveryCount")
    Call<HttpResult<NewCountEntity>> getDeliveryCount();//获取待派件相关数据统计

    /**
     * This uses the face-sxz path and a Call. getDeliveryListRx reads a different dispatch path
     * through Observable and yields a list of Delivery records.
     */
    @POST("face-sxz/delivery/queryDeliveryList")
    Call<HttpResult<DeliveryBean>> getDeliveryList(@Body RequestBody requestBody);

    /**
     * This overload shares its path with the POST overload below. Java picks between them by
     * argument type, String or RequestBody, so a bare null argument does not compile.
     */
    @GET("app-service/delivery/queryDeliveryCondition")
    Call<HttpResult<List<DeliveryCondition>>> queryDeliveryCondition(@Query("type") String type);

    /**
     * This is the POST variant of the same path, sent with a body. It is decoded into a
     * DeliveryResult rather than a list of conditions.
     */
    @POST("app-service/delivery/queryDeliveryCondition")
    Call<HttpResult<DeliveryResult>> queryDeliveryCondition(@Body RequestBody requestBody);

    /**
     * Returns the same DeliveryResult type as queryDeliveryCondition and queryDelayList, so one
     * result handler can serve all three.
     */
    @POST("app-service/delivery/queryDeliveryGroupList")
    Call<HttpResult<DeliveryResult>> queryDeliveryGroupList(@Body RequestBody requestBody);

    /**
     * Uses the delay list path. The matching condition list comes from dalayCondition.
     */
    @POST("app-service/delivery/delay/list")
    Call<HttpResult<DeliveryResult>> queryDelayList(@Body RequestBody requestBody);

    @GET("face-sxz-dispatch/order/getDeliveryList")
    Observable<HttpResult<List<Delivery>>> getDeliveryListRx(@QueryMap Map<String, Object> params);

    /**
     * Decoded into NewOrderRes, the same type as getOrderListNew, even though the two use
     * different paths and hosts.
     */
    @POST("face-sxz/order/getOrderList")
    Call<HttpResult<NewOrderRes>> getOrderList(@Body RequestBody requestBody);

    /**
     * Uses a root-relative path on the face-order-new service. The body shape depends on whatever
     * the caller puts into the RequestBody.
     */
    @POST("/face-order-new/order/getOrderListByPageByUserCode")
    Call<HttpResult<NewOrderRes>> getOrderListNew(@Body RequestBody requestBody);

    /**
     * The four orderQuery list endpoints are plain and filtered, each in a current and a history
     * form, and all decode into OrderLastRes. A caller can switch between them without changing
     * how it parses the reply.
     */
    @POST("/face-order-new/orderQuery/getOrderList")
    Call<HttpResult<OrderLastRes>> getOrderListLast(@Body RequestBody requestBody);

    /**
     * This is the filtered form of getOrderListLast for current orders.
     */
    @POST("/face-order-new/orderQuery/getOrderListAndFilter")
    Call<HttpResult<OrderLastRes>> getOrderListAndFilter(@Body RequestBody requestBody);

    /**
     * This is the history form of getOrderListLast.
     */
    @POST("/face-order-new/orderQuery/getOrderListHistory")
    Call<HttpResult<OrderLastRes>> getOrderListHistory(@Body RequestBody requestBody);

    /**
     * This is the filtered history form, which pairs with getOrderListAndFilter.
     */
    @POST("/face-order-new/orderQuery/getOrderListAndFilterHistory")
    Call<HttpResult<OrderLastRes>> getOrderListAndFilterHistory(@Body RequestBody requestBody);

    /**
     * The per-tab counts come from a separate request, so they can differ from the list contents
     * fetched in another call.
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/v2/order/getOrderListCountsByUserCode")
    Call<HttpResult<OrderTabNumberBean>> getOrderTabNumber(@Body RequestBody requestBody);

    /**
     * The list is served from app-service, while arriveAndNotDeliveryCount below reads its count
     * from face-sxz.
     */
    @POST("/app-service/arriveAndNotDelivery/list")
    Call<HttpResult<ArriveAndNotDeliveryNewBean>> getArriveAndNotDelivery(@Body RequestBody requestBody);

    /**
     * The payload is a boxed Integer, so unboxing it when the data field is absent throws
     * NullPointerException.
     */
    @POST("/face-sxz/arriveAndNotDelivery/count")
    Call<HttpResult<Integer>> arriveAndNotDeliveryCount(@Body RequestBody requestBody);

    /**
     * The order id is sent as a query parameter and the reply is decoded into BoxStatusBean.
     */
    @GET("face-order/schedule/getBoxOrderStatus")
    Call<HttpResult<BoxStatusBean>> getBoxOrderStatus(@Query("orderId") String orderId);

    /**
     * Both values go in the query string of a GET, so Retrofit URL-encodes the reason text. A null
     * reason is left out.
     */
    @GET("face-order/schedule/boxOrderReject")
    Call<HttpResult<BoxStatusBean>> rejuctOrder(@Query("orderId") String orderId, @Query("reason") String reason);

    /**
     * Values must already be Strings, and null keys or values throw before any request is sent.
     */
    @GET("face-order/schedule/addEmpLocation")
    Call<HttpResult<String>> addEmpLocation(@QueryMap Map<String, String> map);

    /**
     * Takes an Object-valued query map, like searchOrganize, and decodes the reply into
     * FreightLimitationRes.
     */
    @GET("face-kdzs/get/freightLimitation")
    Call<HttpResult<FreightLimitationRes>> getFreightLimitation(@QueryMap Map<String, Object> map);

    /**
     * Home tasks are decoded as HomeBannerBean items, the same type used by the banner endpoints.
     */
    @POST("/face-sxz/task/order/index")
    Call<HttpResult<List<HomeBannerBean>>> getHomeTask(@Body RequestBody body);

    /**
     * This posts to the same path with the same signature as cancleOrder below, so the two calls
     * are interchangeable.
     */
    @POST("face-kdzs/order/cancel")
    Call<HttpResult<String>> cancel(@Body RequestBody body);

    /**
     * This is the same endpoint and payload as cancel above.
     */
    @POST("face-kdzs/order/cancel")
    Call<HttpResult<String>> cancleOrder(@Body RequestBody body);

    /**
     * The payload is a Boolean decoded from the judgeOnlineRefund endpoint. The cancel request
     * itself goes through cancel or cancleOrder.
     */
    @POST("/face-order-new/forward/collectDomain/api/order/pay/judgeOnlineRefund")
    Call<HttpResult<Boolean>> cancleWithReturnMoney(@Body RequestBody body);

    //虚拟号、离线寄件发送提醒短信接口
    @POST("/face-sxz/notify/content")
    Call<HttpResult<RemindBean>> getNoticeContent(@Body RequestBody body);

    /**
     * The four insurance endpoints live under the face-order service, not face-order-new.
     */
    @POST("/face-order/forward/customerOrderDomain/api/external/insurance/insuranceFee")
    Call<HttpResult<OrderInsuranceFeeInfo>> getInsuranceFee(@Body RequestBody body);

    /**
     * Delete and update both decode into BaseRespDataBean.
     */
    @POST("/face-order/forward/customerOrderDomain/api/external/insurance/delete")
    Call<HttpResult<BaseRespDataBean>> cancleInsuranceFee(@Body RequestBody body);

    /**
     * This has the same path prefix and reply type as cancleInsuranceFee.
     */
    @POST("/face-order/forward/customerOrderDomain/api/external/insurance/update")
    Call<HttpResult<BaseRespDataBean>> updateInsuranceFee(@Body RequestBody body);

    /**
     * Returns GoodsCheckInsureanceInfo for the goods described in the body.
     */
    @POST("/face-order/forward/customerOrderDomain/api/external/insurance/canInsurance/goodsSxz")
    Call<HttpResult<GoodsCheckInsureanceInfo>> goodsCanInsureance(@Body RequestBody body);


    /**
     * 计算重量，检查时接口
     */
    @POST("/face-order-new/calculateKG")
    Call<HttpResult<OrderVolumeWeight>> calculateKG(@Body RequestBody body);

    /**
     * The Java parameter waybillNo is sent under the query name billCode. The same holds for the
     * send and check calls below.
     */
    @GET("/sto-security-mobile/signCode/info")
    Call<HttpResult<SignCodeInfo>> getSignCodeInfo(@Query("billCode") String waybillNo);

    /**
     * The server returns a String payload after this GET.
     */
    @GET("/sto-security-mobile/signCode/send")
    Call<HttpResult<String>> sendSignCode(@Query("billCode") String waybillNo);

    /**
     * Both values are sent as query parameters. A null signCode is left out instead of being sent
     * as empty.
     */
    @GET("/sto-security-mobile/signCode/check")
    Call<HttpResult<String>> checkSignCode(@Query("billCode") String waybillNo, @Query("signCode") String signCode);

    /**
     * 设置资料/意向类型
     */
    @POST("face-common/gatherInformation/updateRecord")
    Call<HttpResult<Object>> gatherInformation(@Body RequestBody body);

    /**
     * 查询资料
     */
    @GET("face-common/gatherInformation/queryById")
    Call<HttpResult<UserInfoAgreementBean>> gatherInformation(@Query("id") String id, @Query("deviceId") String deviceId);
    /**
     * 查询资料，不需要用户信息
     */
    @GET("face-common/gatherInformation/queryByCondition")
    Call<HttpResult<UserInfoAgreementBean>> gatherInformationWithOutUser(@Query("id") String id, @Query("deviceId") String deviceId,@Query("extend")String extend);
    /**
     * 签署协议
     */
    @POST("/face-common/gatherInformation/sign")
    Call<HttpResult<Object>> signAggrement(@Body RequestBody body);

    /**
     *  查询是否签署过
     */
    @POST("/face-common/gatherInformation/queryRecord")
    Call<HttpResult<AgreetmentSignStatusBean>> queryAgreetmentStatus(@Body RequestBody body);

    /**
     * 校验验证码
     */
    @GET("/face-common/validateVerificationCode")
    Call<HttpResult<Object>> validateVerificationCode(@Query("mobile") String phone, @Query("verificationCode") String validCode);


    /**
     * 电子面单账户删除
     */
    @GET("face-sxz/elecSurface/account/delete")
    Call<HttpResult<String>> deleteAccount(@Query("id") String id);

    /**
     * 菜鸟获取取件码
     */
    @POST("face-bill/caiNiaoExpressSheet/getAccessCodeUrl")
    Call<HttpResult<Map<String, String>>> getAccessCodeUrl(@Body RequestBody body);

    /**
     * 电子面单账户更新
     */
    @POST("face-sxz/elecSurface/account/update")
    Call<HttpResult<String>> updateAccount(@Body RequestBody body);

    /**
     * 电子面单账户添加
     */
    @POST("face-sxz/elecSurface/account/add")
    Call<HttpResult<String>> addAccount(@Body RequestBody body);

    /**
     * The body is built by the caller, and the reply is decoded as a list of
     * CooperativeNetworkRes.
     */
    @POST("face-bill/caiNiaoExpressSheet/getCooperativeNetwork")
    Call<HttpResult<List<CooperativeNetworkRes>>> getCooperativeNetwork(@Body RequestBody body);//获取合作网络列表

    /**
     * The code segments come back as a string map, so the caller reads them by key.
     */
    @POST("face-bill/expressSheet/searchBigWordInfo")
    Call<HttpResult<Map<String, String>>> queryThirdCode(@Body RequestBody body);//获取物流大字面单三段码

    /**
     * This posts to the same caiNiaoExpressSheet path prefix as getAccessCodeUrl and
     * getCooperativeNetwork.
     */
    @POST("face-bill/caiNiaoExpressSheet/saveCaiNiaoElecAccount")
    Call<HttpResult<String>> saveCaiNiaoElecAccount(@Body RequestBody body);//保存合作账号

    /**
     * Uses a root-relative path, while getBillList below uses a relative one. The two resolve
     * alike only when the base URL has no path segment.
     */
    @POST("/face-bill/expressSheet/getShareableBillList")
    Call<HttpResult<List<AuthWaybillTypeBean>>> getAuthWaybillType(@Body RequestBody body);//获取授权账号

    /**
     * Decoded as a list of BillListRes.
     */
    @POST("face-bill/expressSheet/getBillList")
    Call<HttpResult<List<BillListRes>>> getBillList(@Body RequestBody body);//查询授权账号下所有面单类型

    /**
     * Returns an Observable, so printing sends one request on each subscription.
     */
    @POST("face-bill/expressSheet/billPrint")
    Observable<HttpResult<OrderSucessBean>> billPrintByRx(@Body RequestBody body);

    /**
     * A POST on the deliveryArea path with a String payload.
     */
    @POST("/face-common/deliveryArea/addressRectify/add")
    Call<HttpResult<String>> addressRectifyAdd(@Body RequestBody body);

    /**
     * The payload is untyped Object, so the caller must inspect it at runtime.
     */
    @POST("/app-service/customer/mobile/add")
    Call<HttpResult<Object>> addMobile(@Body RequestBody req);

    /**
     * This posts to the same path as getCabinetList. This variant returns a Call with an untyped
     * Object payload, while the other returns a typed Observable.
     */
    @POST("/face-common/thirdpartyStation/getList")
    Call<HttpResult<Object>> getCabinetList1(@Body RequestBody req);

    /**
     * The payload is CabinetBean, which holds ItemsBean entries.
     */
    @POST("/face-common/thirdpartyStation/getList")
    Observable<HttpResult<CabinetBean>> getCabinetList(@Body RequestBody req);

    /**
     * The search shares the CabinetBean reply type with the list, so one handler can render both.
     */
    @POST("/face-common/thirdpartyStation/search")
    Observable<HttpResult<CabinetBean>> searchCabinet(@Body RequestBody req);

    /**
     * The detail payload is the same nested ItemsBean type used for list entries.
     */
    @POST("/face-common/thirdpartyStation/getDetail")
    Call<HttpResult<CabinetBean.ItemsBean>> getCabinetDetail(@Body RequestBody req);

    /**
     * The result is a Boolean, and editStationName below returns the same type.
     */
    @POST("/face-common/thirdpartyStation/edit")
    Call<HttpResult<Boolean>> editStationInfo(@Body RequestBody req);

    /**
     * This uses a separate path from the full edit, with the same Boolean reply.
     */
    @POST("/face-common/thirdpartyStation/editStationName")
    Call<HttpResult<Boolean>> editStationName(@Body RequestBody req);

    /**
     * The mail number goes in the query string, and the reply is a bare String.
     */
    @GET("face-sxz/switch/getByMailNo")
    Call<HttpResult<String>> getPhoneByMailNo(@Query("mailNo") String mailNo);

    /**
     * This posts to the same path as addNetAccount. This variant returns a Call, and the other
     * returns an Observable.
     */
    @POST("sto-security-mobile/netCall/addRtcAccount")
    Call<HttpResult<String>> addRtcAccount(@Body RequestBody req);

    /**
     * This is the same endpoint as addRtcAccount, exposed as an Observable.
     */
    @POST("sto-security-mobile/netCall/addRtcAccount")
    Observable<HttpResult<String>> addNetAccount(@Body RequestBody req);

    /**
     * The V2 path decodes into NetCallConfigBean instead of a bare String.
     */
    @POST("sto-security-mobile/netCall/V2/addRtcAccountAndGetToken")
    Call<HttpResult<NetCallConfigBean>> addNetAccountV2(@Body RequestBody req);

    /**
     * getRtcToken, refreshRtcToken and getRtcTokenV2 each return the token payload as a String.
     */
    @POST("/sto-security-mobile/netCall/getRtcTokenV1")
    Call<HttpResult<String>> getRtcToken(@Body RequestBody req);

    /**
     * This posts to a different path than getRtcToken, with the same String reply.
     */
    @POST("/sto-security-mobile/netCall/refreshRtcToken")
    Call<HttpResult<String>> refreshRtcToken(@Body RequestBody req);

    /**
     * Decoded into NetTempPhoneBean.
     */
    @POST("sto-security-mobile/netCall/V2/mailNoProtect")
    Call<HttpResult<NetTempPhoneBean>> getTempPhoneByWaybill(@Body RequestBody req);

    /**
     * This is the V2 token path, with a String reply like the V1 calls.
     */
    @POST("/sto-security-mobile/netCall/V2/getRtcToken")
    Call<HttpResult<String>> getRtcTokenV2(@Body RequestBody req);

    /**
     * Hosted on face-sxz, unlike the sto-security-mobile call endpoints above.
     */
    @POST("/face-sxz/netCall/getOrderInfo")
    Call<HttpResult<NetCallOrderInfo>> getOrderInfo(@Body RequestBody req);

    /**确认延迟称重*/
    @POST("/face-order-new/forward/customerOrderDomain/api/order/confirmDelayCheckWeight")
    Call<HttpResult<Object>> delayCheckWeight(@Body RequestBody req);

    /**
     * This method has no parameters, so Retrofit sends the POST with an empty body.
     */
    @POST("/face-order-new/orderQuery/getBlNewOrderListOpen")
    Call<HttpResult<Boolean>> getBlNewOrderListOpen();

    /**
     * The reply comes back as an untyped Object.
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/order/getBillCodeNoStatus")
    Call<HttpResult<Object>> getWaybillCode(@Body RequestBody req);

    /**保存离线寄件联系数据*/
    @POST("/face-order-new/forward/customerOrderDomain/api/user/saveOfflineContactRecord")
    Call<HttpResult<Object>> saveOfflineContact(@Body RequestBody req);

    /**获取订单支付明细*/
    @POST("face-order-new/forward/collectDomain/bill/info/queryBillBenefitInfo")
    Call<HttpResult<OrderPayDetailBean>> getOrderPayDetail(@Body RequestBody req);

    /**
     * Object-valued query map, so null values throw before the request is sent.
     */
    @GET("/face-sxz-collect/order/getPickUpImage")
    Call<HttpResult<String>> getPickUpImage(@QueryMap Map<String, Object> map);

    /**
     * Takes no parameters and decodes the same DeliveryCondition list type as
     * queryDeliveryCondition.
     */
    @GET("/app-service/delivery/delay/condition")
    Call<HttpResult<List<DeliveryCondition>>> dalayCondition();

    /**获取延迟称重原因*/
    @POST("/face-order-new/forward/customerOrderDomain/api/order/delayCheckWeightReason")
    Call<HttpResult<DelayCheckWeightBean>> delayCheckWeightReason(@Body RequestBody req);

    /**获取拒寄原因列表*/
    @POST("/face-order-new/forward/customerOrderDomain/api/order/queryCancelReason")
    Call<HttpResult<List<CancelReason>>> queryCancelReason(@Body RequestBody req);

    @POST("face-sxz-collect/order/bind")
    Call<HttpResult<String>> bind(@QueryMap Map<String, Object> params);


    /**
     * The counts arrive as string values in a map, so the caller parses numbers from them itself.
     */
    @GET("face-sxz-collect/order/count")
    Call<HttpResult<Map<String, String>>> getCount(@QueryMap Map<String, Object> map);

    /**
     * A POST on face-sxz-collect with a caller-built body.
     */
    @POST("face-sxz-collect/order/update")
    Call<HttpResult<String>> updateOrder(@Body RequestBody body);

    /**
     * The image data goes in a plain RequestBody, not as a multipart part.
     */
    @POST("face-sxz-collect/order/uploadPickUpImage")
    Call<HttpResult<String>> uploadPickUpImage(@Body RequestBody body);

    /**
     * The proxyAddress endpoints cover search, create, update, delete and list, and each one takes
     * a caller-built body.
     */
    @POST("/face-common/receiving/proxyAddress/search")
    Call<HttpResult<ProxyAddressSearchBean>> searchAddress(@Body RequestBody body);

    /**
     * Create uses POST on the root-relative path. Update uses PUT on the same path written without
     * a leading slash, so the two match only when the base URL has no path segment.
     */
    @POST("/face-common/receiving/proxyAddress")
    Call<HttpResult<String>> createSignAddress(@Body RequestBody body);

    /**
     * This is a PUT with a relative path, which is resolved against any path segment in the base
     * URL.
     */
    @PUT("face-common/receiving/proxyAddress")
    Call<HttpResult<String>> upDataSignAddress(@Body RequestBody body);

    /**
     * Deletion is sent as a POST to a separate path, not as an HTTP DELETE.
     */
    @POST("/face-common/receiving/proxyAddress/deletion")
    Call<HttpResult<String>> deleteProxyAddress(@Body RequestBody body);

    /**
     * Decoded into ProxyAddressBean.
     */
    @POST("/face-common/receiving/proxyAddress/list")
    Call<HttpResult<ProxyAddressBean>> getProxyAddressList(@Body RequestBody body);

    //上传图片
    @Multipart
    @POST("/face-common/receiving/proxyAddress/img")
    Call<HttpResult<HashMap<String, String>>> upLoadPicLast(@Part MultipartBody.Part file);

    //上传图片
    @Multipart
    @Headers({"type:full"})
    @POST("/face-common/receiving/proxyAddress/img")
    Call<HttpResult<HashMap<String, String>>> upLoadPic(@Part MultipartBody.Part file);

    //OCR识别
    @Multipart
    @Headers({"type:full"})
    @POST("/face-common/ocr/prediction")
    Call<HttpResult<String>> ocrPredict(@Header("tokenId") String tokenId, @Part MultipartBody.Part file);

    /**
     * Decoded into CreateCustomerRes.
     */
    @POST("face-sxz/customer/normal/create")
    Call<HttpResult<CreateCustomerRes>> createCustomer(@Body RequestBody body);

    /**
     * The search criteria go in an Object-valued query map and the reply is decoded into
     * CommonCustomerRes.
     */
    @GET("face-sxz/customer/normal/search")
    Call<HttpResult<CommonCustomerRes>> searchCustomer(@QueryMap Map<String, Object> map);

    /**
     * Decoded as a list of DeliveryAreaBean.
     */
    @POST("/face-common/deliveryArea/queryDeliveryAreaByEmployee")
    Call<HttpResult<List<DeliveryAreaBean>>> queryDeliveryAreaByEmployee(@Body RequestBody body);

    /**
     * The alarm result comes back as a string map.
     */
    @POST("face-sxz/sortationInfo/outOfDeliveryByAddress")
    Call<HttpResult<Map<String, String>>> checkOutOfAreaAlarm(@Body RequestBody body);

    /**
     * A GET whose parameters come from an Object-valued query map.
     */
    @GET("/face-sxz/order/checkPrintCode")
    Call<HttpResult<String>> checkPrintCode(@QueryMap Map<String, Object> map);

    /**
     * The collect-service variant takes a Map of Strings, so callers convert values before passing
     * them.
     */
    @GET("face-sxz-collect/order/updateFetchDate")
    Call<HttpResult<String>> updateFetchDate(@QueryMap Map<String, String> map);

    /**
     * This is the face-order-new variant with the same map shape and a String reply.
     */
    @GET("/face-order-new/order/updateFetchDate")
    Call<HttpResult<String>> updateFetchDateTwo(@QueryMap Map<String, String> map);

    //    获取拨号类型
    @GET("/sto-security-mobile/netCall/getCallType")
    Call<HttpResult<List<CallTypeBean>>> getCallType(@Query("showType") String showType);

    /**查询虚拟号呼叫记录*/
    @GET("/face-sxz/voiceCall/record/query")
    Call<HttpResult<QueryRecordRes>> recordQuery(@Query("mailNo") String mailNo);

    /**
     * The body is built by the caller, and the number is returned as a String.
     */
    @POST("sto-security-mobile/safeNo/getSafeNo")
    Call<HttpResult<String>> getSafeNo(@Body RequestBody body);

    /**
     * Decoded into SmsGoalBean.
     */
    @POST("/app-service/delivery/polymerization")
    Call<HttpResult<SmsGoalBean>> queryNotificationGoal(@Body RequestBody body);

    /**
     * The reply is a list of SendSmsReq objects.
     */
    @POST("/app-service/sms/sendCheck")
    Call<HttpResult<List<SendSmsReq>>> sendCheck(@Body RequestBody body);

    /**
     * Decoded into OptionalTimeRequestBean.
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/v2/order/getOptionalTimeRangeList")
    Call<HttpResult<OptionalTimeRequestBean>> getOptionalTimeList(@Body RequestBody body);

    /**
     * A POST with a String reply.
     */
    @POST("/face-sxz/voiceCall/send/action")
    Call<HttpResult<String>> sendAction(@Body RequestBody body);

    /**
     * This GET has no parameters, and the unread value arrives as a String.
     */
    @GET("/face-push/push/notice/get/unRead")
    Call<HttpResult<String>> unRead();

    /**
     * The id is sent as a query parameter and a null id is left out.
     */
    @GET("/face-common/thirdpartyStation/getExampleList")
    Call<HttpResult<List<ExampleListBean>>> getExampleList(@Query("id") String id);

    /**待派件-》修改别名*/
    @POST("/app-service/delivery/delay/station/modify-alias")
    Call<HttpResult<Object>> modifyAlias(@Body RequestBody body);
    /**待派件-》弹窗确认*/
    @POST("/app-service/popup/confirm")
    Call<HttpResult<Object>> deliveryPopConfirm(@Body RequestBody body);
    /**获取物流轨迹*/
    @POST("app-service/trace/list")
    Call<HttpResult<List<ExpressDetail.TraceListBean>>> getTraceListByWaybillNoNew(@Body RequestBody body);

    /**账单列表导出*/
    @POST("/face-order-new/downloadCenter/exportBillListExcel")
    Call<HttpResult<Object>> exportBillListExcel(@Body RequestBody body);

    /**
     * This is a separate POST that returns ExportOrderBean, and no call order with
     * exportBillListExcel is enforced here.
     */
    @POST("/face-order-new/downloadCenter/getExportReport")
    Call<HttpResult<ExportOrderBean>> getExportReport(@Body RequestBody body);

    /**获取返寄底单打印信息*/
    @POST("/app-service/reverseBill/print")
    Call<HttpResult<PostBackPackageInfo>> getPostBackPrintInfo(@Body RequestBody body);

    /**模糊搜索带出代理网点*/
    @GET("face-app/basicInfo/fuzzySearchNearOrganizeAndFcbox")
    Call<HttpResult<List<NearbyFcboxRes>>> fuzzySearchNearOrganizeAndFcbox(@QueryMap Map<String, Object> map);

    /**获取运单上的电话信息*/
    @GET("/sto-security-mobile/ocr/getMobileByWaybillNo")
    Call<HttpResult<MobileByWaybillNoBean>> getMobileByWaybillNo(@Query("waybillNo") String waybillNo);

    /**保存改派*/
    @POST("/app-service/performanceorder/reassign/save")
    Call<HttpResult<Object>> saveReassign(@Body RequestBody body);


    /**添加标签*/
    @POST("face-sxz/emp/cus/order/add/tag")
    Call<HttpResult<Object>> addTag(@Body RequestBody body);

    /**上传运单分组信息*/
    @POST("/app-service/preGroup/waybillGroupInfo/upload")
    Call<HttpResult<Object>> uploadWaybillGroupInfo(@Body RequestBody body);

    /**
     * The payload is an untyped Object.
     */
    @POST("face-sxz/employee/uploadLoginInfo")
    Call<HttpResult<Object>> uploadBgxUserMessage(@Body RequestBody body);

    /**
     * The aggregation path on app-service decodes into a single SmartScanInfo, while
     * smartScanQuery returns a list of SmartScanResult.
     */
    @POST("/app-service/complexScan/aggregation")
    Call<HttpResult<SmartScanInfo>> newSmartScanQuery(@Body RequestBody body);

    /**
     * Root-relative path on face-sxz, with a list reply.
     */
    @POST("/face-sxz/scan/order_info")
    Call<HttpResult<List<SmartScanResult>>> smartScanQuery(@Body RequestBody body);

    /**获取调整明细*/
    @POST("face-pay/adjust/detail")
    Call<HttpResult<List<WithHoldDeductBean>>> getAdjustDetail(@Body RequestBody body);
    /**
     * The frozen detail decodes into FrozenDetailBean, while the adjust detail decodes into a list
     * of WithHoldDeductBean.
     */
    @POST("face-pay/frozen/detail")
    Call<HttpResult<FrozenDetailBean>> getFrozenDetail(@Body RequestBody body);

    /**获取个人调整明细*/
    @POST("face-pay/personal/adjust/detail")
    Call<HttpResult<List<WithHoldDeductBean>>> getPersonAdjustDetail(@Body RequestBody body);
    /**
     * This is the personal form of getFrozenDetail, with the same FrozenDetailBean reply.
     */
    @POST("face-pay/personal/frozen/detail")
    Call<HttpResult<FrozenDetailBean>> getPersonalFrozenDetail(@Body RequestBody body);

    /**
     * The payload uses the CustomerTagListBean type nested in the Delivery record.
     */
    @GET("/face-sxz/emp/cus/order/get/tag")
    Call<HttpResult<List<Delivery.CustomerTagListBean>>> getTagByBillCode(@Query("billCode") String billCode);
    /**
     * 签名敏感词校验
     */
    @GET("face-sxz/signature/verify")
    Call<HttpResult<Map<String, String>>> checkSensitive(@Query("name") String name);

    /**
     * 根据运单号获取订单详情
     */
    @GET("face-order/sxz/order/getOrderDetailByBillCode")
    Call<HttpResult<OrderDetailRes>> getOrderDetailByBillCode(@QueryMap Map<String, Object> map);

    /**
     * 获取订单详情
     */
    @GET("face-sxz/order/getOrderDetail")
    Call<HttpResult<OrderDetailRes>> getOrderDetail(@QueryMap Map<String, Object> map);

    /**
     * Three query parameters, and any that are null are left out of the URL.
     */
    @GET("/face-sxz/order/getBillDetail")
    Call<HttpResult<SimpleOrderDetailBean>> getSimpleOrderDetail(@Query("empCode") String empCode, @Query("orderId") String orderId, @Query("version") String version);

    /**
     * The image URL is sent as a query value, so Retrofit percent-encodes characters such as
     * slashes.
     */
    @GET("/face-sxz/order/modifyOrderImageUrl")
    Call<HttpResult<String>> modifyOrderImageUrl(@Query("userCode") String userCode, @Query("orderId") String orderId, @Query("imageUrl") String imageUrl);

    /**
     * 魔镜获取手机号接口
     *
     * @param body
     */
    @POST("/face-sxz/magic/getMobileByBillCode")
    Call<HttpResult<MagicPhoteBean>> getMobileByMagicMirror(@Body RequestBody body);

    /**
     * 获取派件详情
     *
     * @param waybillNo
     */
    @GET("/face-sxz/order/getDeliveryDetail")
    Call<HttpResult<Delivery>> getDeliveryDetail(@Query("waybillNo") String waybillNo);

    /**
     * This has the same reply type as getTraceListByWaybillNoNew, but it is a GET on face-kdzs
     * instead of a POST on app-service.
     */
    @GET("face-kdzs/order/getTraceListByWaybillNo")
    Call<HttpResult<List<ExpressDetail.TraceListBean>>> getTraceListByWaybillNo(@Query("waybillNo") String waybillNo);

    /**
     * The image is returned as a String payload.
     */
    @POST("app-service/trace/getSiteImage")
    Call<HttpResult<String>> getTraceImageDetail(@Body RequestBody body);

    /**
     * The count arrives as a String, so the caller converts it to a number.
     */
    @GET("/face-common/thirdpartyStation/getAuditCount")
    Call<HttpResult<String>> getAuditCount(@Query("employeeCode") String employeeCode);

    /**
     * 获取派件详情
     *
     * @param body
     */
    @POST("/app-service/delivery/detail")
    Call<HttpResult<Delivery>> getDeliveryDetail2(@Body RequestBody body);

    /**
     * The list and the count come from separate requests, so the count can be out of step with the
     * list.
     */
    @POST("/face-sxz/task/order/list")
    Call<HttpResult<List<TaskBean>>> getTaskList(@Body RequestBody body);

    /**
     * The payload is a boxed Integer.
     */
    @POST("/face-sxz/task/order/count")
    Call<HttpResult<Integer>> getTaskCount(@Body RequestBody body);

    /**
     * A POST with a caller-built body and a String reply.
     */
    @POST("/face-sxz/task/order/register/open")
    Call<HttpResult<String>> userIsOnActive(@Body RequestBody body);

    /**
     * The three fee-update calls use different hosts. This one and the V2 call send a body, while
     * updateRealFeeByOrderId sends a query map.
     */
    @POST("face-order-new/forward/collectDomain/api/order/pay/chargeOrderAmount")
    Call<HttpResult<Object>> updateOnlineFeeByOrderId(@Body RequestBody body);

    /**
     * A GET with an Object-valued query map, so null values throw before sending.
     */
    @GET("face-sxz-collect/order/updateRealFeeByOrderId")
    Call<HttpResult<String>> updateRealFeeByOrderId(@QueryMap Map<String, Object> params);

    /**
     * The V2 form posts a body to face-order instead of sending query parameters.
     */
    @POST("face-order/order/updateRealFeeByOrderIdV2")
    Call<HttpResult<String>> updateRealFeeByOrderIdV2(@Body RequestBody body);


    /**根据员工编号查询三段码*/
    @Headers("type:trail_practice")
    @POST("/waybillIntervene/queryThirdSegmentCodeByEmpCode")
    Call<HttpResult<EmployeeThreeCode>> queryThirdSegmentCodeByEmpCode(@Body RequestBody body);


    /**分拣码校验回传*/
    @Headers("type:trail_practice")
    @POST("/waybillIntervene/sortationCodeCheckBack")
    Call<HttpResult<Object>> sortationCodeCheckBack(@Body RequestBody body);

}
