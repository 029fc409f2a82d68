/*
 * Declares three Retrofit endpoints under /face-sxz/bottomBill. Two GET searches take their query
 * parameters from a map the caller builds, and one POST sends a request body the caller has
 * already built. Each method returns a Call, which does nothing until the caller executes it.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.BottomSheet;
import cn.jaldavo.sxz.core.bean.BottomSheetQuery;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BottomSheetApi {

    /**
     * 底单查询接口
     */
    @GET("/face-sxz/bottomBill/searchNew")
    Call<HttpResult<BottomSheetQuery>> getBottomSheet(@QueryMap Map<String, Object> body);

    /**
     * 添加底单
     */
    @POST("/face-sxz/bottomBill/add")
    Call<HttpResult> addBottomSheet(@Body RequestBody body);

    /***
     * 根据运单号查询底单
     */
    @GET("/face-sxz/bottomBill/searchByWaybillNumberNew")
    Call<HttpResult<List<BottomSheet>>> searchBottomSheet(@QueryMap Map<String ,Object> body);


}
