package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.RespCodBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Posts to gateway/link.do; the api_name header selects the operation and the JSON request goes
 * form-encoded in the "content" field.
 */
public interface WaybillNoQueryLinkApi {

    //是否菜鸟订单，有记录即是
    @Headers({"api_name:SXZ_CHECK_CN_ORDER"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<List<Object>>> checkCNOrder(@Field("content") String jsonRequest);

    //到付/代收货款校验
    @Headers({"api_name:SXZ_CHECK_COD"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<List<RespCodBean.ResponseItemsBean>>> checkCod(@Field("content") String jsonRequest);
}
