/*
 * Retrofit declaration of the license and activation endpoints: each method POSTs a caller-built
 * RequestBody to a path relative to the base URL and emits the Gson-parsed response type as an
 * RxJava Observable. Instances come from RetrofitClient.createService, which supplies the base
 * URL, the Gson converter and the Rx call adapter these return types need.
 */
package com.velmetia.scanservice.activation;

import com.velmetia.scanservice.bean.addDevice.AddDeviceBackData;
import com.velmetia.scanservice.bean.alltel.AlltelBackData;
import com.velmetia.scanservice.bean.authorization.AuthorizationBackData;
import com.velmetia.scanservice.bean.backdata.BackData;
import com.velmetia.scanservice.bean.exchangeBind.SendVerCodeBackData;
import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.myorder.MyOrderBackData;
import com.velmetia.scanservice.bean.plan.PlanBackData;
import com.velmetia.scanservice.bean.price.GetPriceBackData;
import com.velmetia.scanservice.bean.reset.ResetUUIDBackData;
import com.velmetia.scanservice.bean.weixin.WeiXinResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calling a method only prepares the request, and the HTTP call runs when the returned Observable
 * is subscribed. A non-2xx reply arrives through onError as an HttpException rather than as a
 * parsed body. The interface fixes no content type, so each caller decides how the body is
 * encoded. createWeixinOrder and createOrder post to the same createOrder path but parse the reply
 * differently, as WeiXinResponse or as BackData, so callers pick whichever fields they need.
 */
public interface ApiService2 {

    //微信下单
    @POST("speedatalic/order2/createOrder")
    Observable<WeiXinResponse> createWeixinOrder(@Body RequestBody body);

    //获取价格
    @POST("speedatalic/price/getPrice")
    Observable<GetPriceBackData> getPrice(@Body RequestBody body);

    //获取我的订单列表信息
    @POST("speedatalic/order2/getMyOrder")
    Observable<MyOrderBackData> getMyOrder(@Body RequestBody body);

    //发送验证码
    @POST("speedatalic/exchangeBind/sendVerCode")
    Observable<SendVerCodeBackData> sendVerCode(@Body RequestBody body);

    //绑定旧设备到新设备
    @POST("speedatalic/member/exchangeBind")
    Observable<BackData> bindExchange(@Body RequestBody body);

    //申请会员
    @POST("speedatalic/member2/apply")
    Observable<GetMemberBackData> applyMember(@Body RequestBody body);

    //设备使用
    @POST("speedatalic/express/deviceUse")
    Observable<BackData> useDevice(@Body RequestBody body);

    //获取套餐
    @POST("speedatalic/express/plan")
    Observable<PlanBackData> getPlan(@Body RequestBody body);

    //设备授权
    @POST("speedatalic/express/authorization")
    Observable<AuthorizationBackData> authorize(@Body RequestBody body);

    //添加设备
    @POST("speedatalic/member2/addDevice")
    Observable<AddDeviceBackData> addDevice(@Body RequestBody body);

    //创建订单
    @POST("speedatalic/order2/createOrder")
    Observable<BackData> createOrder(@Body RequestBody body);

    //重置UUID
    @POST("speedatalic/member2/resetUuid")
    Observable<ResetUUIDBackData> resetUuid(@Body RequestBody body);

    //验证换绑验证码
    @POST("speedatalic/exchangeBind/verCode")
    Observable<BackData> verifyExchangeCode(@Body RequestBody body);

    //获取会员信息
    @POST("speedatalic/member2/getMember")
    Observable<GetMember2BackData> getMember2(@Body RequestBody body);

    //获取全部服务电话
    @POST("speedatalic/servicetel/alltel")
    Observable<AlltelBackData> getAlltel(@Body RequestBody body);

}
