/*
 * Retrofit service declarations for delivery endpoints: a batch sign and a stat query under the
 * "m/" paths, plus two sets of address-grouping calls, custom-grouping and preGroup label. Each
 * method that takes a RequestBody expects the caller to have built it, for instance with
 * ReqBodyWrapper. The two list methods POST with no body. Every response is wrapped in HttpResult.
 */
package cn.jaldavo.sxz.core.service.request;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.ui.delivery.bean.AddressGroupBean;
import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroupDTO;
import cn.jaldavo.sxz.core.ui.delivery.bean.SaveGroupAddressBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeliveryApi {
    @POST("m/com.danniao.dispatch.platform.dispatch.batch.sign/1.0/")
    Call<HttpResult<SignResponse>> sign(@Body RequestBody body);

    /**
     * The stat query's data is parsed into DeliveryCount.
     */
    @POST("m/com.danniao.dispatch.platform.dispatch.stat.query/1.0/")
    Call<HttpResult<DeliveryCount>> deliveryCount(@Body RequestBody body);

    /**
     * 获取地址分组
     */
    @POST("app-service/delivery/custom-grouping/list")
    public Call<HttpResult<List<AddressGroupBean>>> getAddressGroup();

    /**
     * 保存地址分组
     */
    @POST("app-service/delivery/custom-grouping/update")
    public Call<HttpResult<SaveGroupAddressBean>> saveGroupAddress(@Body RequestBody body);

    /**
     * 删除地址分组
     */
    @POST("app-service/delivery/custom-grouping/delete")
    public Call<HttpResult<Object>> deleteGroupAddress(@Body RequestBody body);


    /**
     * 删除handlejson
     */
    @POST("app-service/delivery/custom-grouping/remove")
    public Call<HttpResult<Object>> deleteKeys(@Body RequestBody body);


    /**
     * This returns a single PreAddressGroupDTO, whereas getAddressGroup returns a list of
     * AddressGroupBean.
     */
    @POST("app-service/preGroup/label/list")
    public Call<HttpResult<PreAddressGroupDTO>> getAddressGroupNew();

    @POST("app-service/preGroup/label/saveOrUpdate")
    public Call<HttpResult<Object>> saveGroupAddressNew(@Body RequestBody body);

    @POST("app-service/preGroup/label/deleteById")
    public Call<HttpResult<Object>> deleteGroupAddressNew(@Body RequestBody body);
}
