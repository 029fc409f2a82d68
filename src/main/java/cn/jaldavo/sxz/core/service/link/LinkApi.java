package cn.jaldavo.sxz.core.service.link;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.service.link.bean.AddressResolve;
import cn.jaldavo.sxz.core.service.link.bean.ImageUploadInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Posts to gateway/link.do; the api_name header selects the operation and the JSON request goes
 * form-encoded in the "content" field.
 */
public interface LinkApi {

    //确认拦截运单
    @Headers({"api_name:SXZ_CONFIRM_INTERCEPT_WAYBILL"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<Object>> confirmIntecepWaybill(@Field("content") String jsonRequest);

    //派件地址解析（AOI）
    @Headers({"api_name:SXZ_ADDRESS_RESOLVE"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<AddressResolve>> addressResolve(@Field("content") String jsonRequest);

    //图片上传OSS临时凭证
    @Headers({"api_name:SXZ_IMAGE_UPLOAD_OSS_TOKEN"})
    @FormUrlEncoded
    @POST("gateway/link.do")
    Call<HttpResult<ImageUploadInfo>> getImageUploadOssInfo(@Field("content") String jsonRequest);
}
