/*
 * Lists, unbinds, binds and adds cloud printers for a user. The two add methods post to the same
 * path and differ only in their return type.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.CloudPrinterBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * sendPrinterDataByRx returns an RxJava Observable, which Retrofit can build only when an RxJava
 * call adapter factory is registered on the instance that creates this interface.
 * sendPostPrinterDataByRx returns a plain Call for callers that don't use RxJava.
 */
public interface NewCloudprintApi {

    //    获取云打印列表
    @GET("face-sxz/order/cloudPrintGetList")
    Call<HttpResult<List<CloudPrinterBean>>> getPrinterList(@Query("userCode") String opCode);

    //    删除云打印
    @GET("face-sxz/order/cloudPrintUnBind")
    Call<HttpResult> deletePrinter(@Query("printKey") String printKey, @Query("userCode") String opCode, @Query("type") String deviceId);

    //    绑定用户与打印机
    @POST("face-sxz/order/cloudPrintUserBind")
    Call<HttpResult> bindPrinter(@Body RequestBody route);

    //    增加打印机
    @POST("face-sxz/order/cloudPrinterAdd")
    Observable<HttpResult> sendPrinterDataByRx(@Body RequestBody route);

    //    增加打印机
    @POST("face-sxz/order/cloudPrinterAdd")
    Call<HttpResult> sendPostPrinterDataByRx(@Body RequestBody route);


}
