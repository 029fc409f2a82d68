/*
 * Reads and marks messages through three routes: app-service/message endpoints with JSON bodies,
 * face-push notice endpoints with GET query maps, and a form post to the gateway link.do path.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.MessageInfo;
import cn.jaldavo.sxz.core.bean.NoticeRes;
import cn.jaldavo.sxz.core.bean.TaskOrderDetailBean;
import cn.jaldavo.sxz.core.bean.UnReadMessageBean;
import cn.jaldavo.sxz.core.bean.UnReadMessageInfo;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageApi {


    @POST("/app-service/message/detail")
    Call<HttpResult<MessageInfo>> getMessageDetail(@Body RequestBody route);


    @POST("/app-service/message/list")
    Call<HttpResult<List<MessageInfo>>> getMessageList(@Body RequestBody route);


    @POST("/app-service/message/count")
    Call<HttpResult<UnReadMessageInfo>> getUnReadMessageCount();


    @POST("/app-service/message/read")
    Call<HttpResult<Object>> readMessage(@Body RequestBody route);

    /**
     * 消息中心全部已读
     */
    @GET("face-push/push/notice/readAll")
    Call<HttpResult<String>> readAll();

    /**
     * Each map entry becomes a query parameter; a null key or value makes Retrofit throw when the
     * request is built.
     */
    @GET("face-push/push/notice/read")
    Call<HttpResult<String>> read(@QueryMap Map<String,Object> map);

    @GET("/face-push/push/notice/get/unRead")
    Call<HttpResult<String>> unRead();

    /**
     * The same query-map rule as read applies; the payload is parsed as NoticeRes.
     */
    @GET("face-push/push/notice/searchList")
    Call<HttpResult<NoticeRes>> searchList(@QueryMap Map<String,Object> map);

    @POST("face-sxz/task/order/detail/list")
    Call<HttpResult<TaskOrderDetailBean>> getTaskOrderDetail(@Body RequestBody route);

    /**
     * Unlike the HomeLinkApi gateway calls, this adds to_appkey and to_code headers alongside
     * api_name. The content field carries the caller's request string as form data.
     */
    @Headers({ "api_name:GET_UNREADAPP_MESSAGE", "to_appkey:SMS_API", "to_code:SMS_API"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<UnReadMessageBean>> getUnReadMessage(@Field("content") String msgInfo);

    @POST("face-sxz/task/order/sign/msg")
    Call<HttpResult<String>> signMessage(@Body RequestBody route);
}
