/*
 * Sends four delivery and order queries to one gateway path, gateway/link.do, and only the
 * api_name header tells them apart. Each request is form-encoded with a single content field that
 * holds a JSON string built by the caller.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.NewOrderRes;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.db.Delivery;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeLinkApi {

    //配送待处理数量接口
    @Headers({"api_name:SXZ_ORDER_DELIVERY_COUNT"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<Map<String, String>>> getDeliveryCount(@Field("content") String jsonRequest);

    //新获取配送待处理数据
    @Headers({"api_name:SXZ_ORDER_DELIVERY_LIST"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<List<Delivery>>> getDeliveryList(@Field("content") String jsonRequest);

    //运单号查询详情（type=1）
    @Headers({"api_name:SXZ_ORDER_DETAIL"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<OrderDetailRes>> getOrderDetail(@Field("content") String jsonRequest);

    //根据条形码或者运单号查询列表（type=2）
    @Headers({"api_name:SXZ_ORDER_LIST"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<NewOrderRes>> getOrderList(@Field("content") String jsonRequest);

}
