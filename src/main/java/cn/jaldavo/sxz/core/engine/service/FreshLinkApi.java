package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.FreshBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Posts to gateway/link.do; the api_name header selects the operation and the JSON request goes
 * form-encoded in the "content" field.
 */
public interface FreshLinkApi {

    //生鲜包裹扫描权限，无权限时 data 为空
    @Headers({"api_name:SXZ_FRESH_SCAN_PERMISSION"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<FreshBean>> isCanScanFresh(@Field("content") String jsonRequest);
}
