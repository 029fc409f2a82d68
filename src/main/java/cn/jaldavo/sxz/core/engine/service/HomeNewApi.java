/*
 * Fetches the home screen's collection tasks, delivery tasks, core statistics and service
 * requirements, each with a POST that has no body.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.HomeCollectBean;
import cn.jaldavo.sxz.core.bean.HomeDeliveryBean;
import cn.jaldavo.sxz.core.bean.HomeListConfigureBean;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * None of the paths has a leading "/", so each resolves under the base URL's path. The last two
 * methods share HomeListConfigureBean as their payload type.
 */
public interface HomeNewApi {

    /**
     * 揽件任务，非配置
     */
    @POST("app-service/home/collectTaskData")
    Call<HttpResult<HomeCollectBean>> getCollectData();

    /**
     * 配送待处理，非配置
     */
    @POST("app-service/home/deliveryTaskData")
    Call<HttpResult<HomeDeliveryBean>> getDeliveryData();

    /**
     * 核心数据
     */
    @POST("app-service/home/dataStatistics")
    Call<HttpResult<HomeListConfigureBean>> getDataStatistic();

    /**
     * 服务资质
     */
    @POST("app-service/home/serviceRequirements")
    Call<HttpResult<HomeListConfigureBean>> getServiceRequireData();
}
