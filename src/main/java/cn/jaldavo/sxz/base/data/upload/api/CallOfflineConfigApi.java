/*
 * Retrofit endpoints that fetch the offline configuration list, each posting with no body. All
 * four use the same path, which has no leading slash, so Retrofit resolves it against the base
 * URL's path. The pairs differ only in the response wrapper, and the backup variants differ only
 * by name.
 */
package cn.jaldavo.sxz.base.data.upload.api;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.bean.ResponseUploadBaseResult;
import cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public interface CallOfflineConfigApi {

    @POST("trail/getExcetionConfig")
    Call<ResponseUploadBaseResult<List<OfflineConfigDTO>>> getOfflineConfig();

    @POST("trail/getExcetionConfig")
    Call<ResponseUploadBaseResult<List<OfflineConfigDTO>>> getBackupOfflineConfig();

    /**
     * new 请求
     * 获取离线配置
     */
    @POST("trail/getExcetionConfig")
    Call<HttpResult<List<OfflineConfigDTO>>> getNewOfflineConfig();

    /**
     * new 请求
     * 获取离线配置--备用网站
     */
    @POST("trail/getExcetionConfig")
    Call<HttpResult<List<OfflineConfigDTO>>> getNewBackupOfflineConfig();
}
