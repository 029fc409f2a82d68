/*
 * Declares a bodiless POST to trail/getExcetionConfig whose wrapped result is a list of
 * OfflineConfigDTO; the path has no leading slash, so it resolves under the base URL's path.
 */
package cn.jaldavo.sxz.core.data.api;

import cn.jaldavo.sxz.core.data.bean.ResponseTrailBaseResult;
import cn.jaldavo.sxz.core.data.bean.biz.OfflineConfigDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public interface CallOfflineConfigApi {

    /**
     * 获取异常事件配置
     */
    @POST("trail/getExcetionConfig")
    Call<ResponseTrailBaseResult<List<OfflineConfigDTO>>> getOfflineConfig();
}
