/*
 * Fetches the offline configuration list from the upload-data server, then falls back to a backup
 * server, and finally to a locally cached copy. A successful primary response refreshes the cache
 * in the "SP_Server_Config" store under "OFFLINE_CONFIG_KEY" as a JSON array. The backup path only
 * reads that cache and never writes it. Each method passes a final list to anonymous callbacks
 * that fill it, then returns that same list object. Its contents are whatever the callbacks or
 * catch blocks have added by the time execute returns.
 */
package cn.jaldavo.sxz.base.data.upload;

import android.content.Context;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.data.upload.api.CallOfflineConfigApi;
import cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExceptionConfigService {

    /**
     * <p>
     * 获取配置数据
     * <p>
     *
     * @return 配置数据
     */
    public static List<OfflineConfigDTO> getOfflineConfig(final Context context) {
        // Only the callback or the catch block below adds to this list. It is returned even when
        // nothing was added, for example when the response is null or the context is null.
        final List<OfflineConfigDTO> offlineConfigDTOList = new ArrayList<>();
        try {
            CallOfflineConfigApi callOfflineConfigApi = HttpRetrofitApiFactory.getApiService(
                    CallOfflineConfigApi.class,
                    ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, ""));
            Call newOfflineConfig = callOfflineConfigApi.getNewOfflineConfig();
            // A false success flag in onSuccess and a call to onFailure both go to the backup
            // path, so a server-side rejection is handled the same way as a transport error.
            HttpNewRetrofitUtil.getInstance().execute(newOfflineConfig, new BaseResultCallBack<HttpResult<List<OfflineConfigDTO>>>() {
                @Override
                public void onSuccess(HttpResult<List<OfflineConfigDTO>> listHttpResult) {
                    // A null result ends here with nothing added and no backup attempt, so the
                    // caller gets an empty list.
                    if (listHttpResult == null) {
                        return;
                    }
                    if (Boolean.valueOf(listHttpResult.success)) {
                        List<OfflineConfigDTO> data = listHttpResult.data;
                        // With a null context nothing is cached and nothing is added, even when
                        // the server returned data.
                        if (context != null) {
                            // Non-empty data replaces the cached copy. An empty or null list
                            // deletes the cache entry instead, so a later fallback parses the "[]"
                            // default and yields no configs.
                            if (data != null && data.size() != 0) {
                                String jsonString = JSON.toJSONString(data);
                                SPUtils.getInstance(context, "SP_Server_Config").put("OFFLINE_CONFIG_KEY", jsonString);
                            } else if (SPUtils.getInstance(context, "SP_Server_Config").contains("OFFLINE_CONFIG_KEY")) {
                                SPUtils.getInstance(context, "SP_Server_Config").remove("OFFLINE_CONFIG_KEY");
                            }
                            // A null data list leaves the result empty, and an empty list adds
                            // nothing either.
                            if (data != null) {
                                offlineConfigDTOList.addAll(data);
                            }
                        }
                    } else {
                        offlineConfigDTOList.addAll(getBackupOfflineConfig(context));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    offlineConfigDTOList.addAll(getBackupOfflineConfig(context));
                }
            });
        } catch (Exception e) {
            // Any exception while building or running the call, such as one from the base URL
            // lookup, also falls back to the backup path.
            offlineConfigDTOList.addAll(getBackupOfflineConfig(context));
        }
        return offlineConfigDTOList;
    }

    /**
     * <p>
     * 获取备用配置数据
     * <p>
     *
     * @return 备用配置数据
     */
    private static List<OfflineConfigDTO> getBackupOfflineConfig(final Context context) {
        // Entries come from the backup server when it reports success, or from the cached JSON
        // when the call fails or throws.
        final List<OfflineConfigDTO> offlineConfigDTOList = new ArrayList<>();
        try {
            // Uses the same API interface as the primary path, but bound to the
            // CONFIG_DATA_BASE_URL base and calling the backup endpoint.
            CallOfflineConfigApi callOfflineConfigApi = HttpRetrofitApiFactory.getApiService(
                    CallOfflineConfigApi.class,
                    ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.CONFIG_DATA_BASE_URL, ""));
            Call newBackupOfflineConfig = callOfflineConfigApi.getNewBackupOfflineConfig();
            HttpNewRetrofitUtil.getInstance().execute(newBackupOfflineConfig, new BaseResultCallBack<HttpResult<List<OfflineConfigDTO>>>() {
                @Override
                public void onSuccess(HttpResult<List<OfflineConfigDTO>> listHttpResult) {
                    // A null result adds nothing and does not read the cache.
                    if (listHttpResult == null) {
                        return;
                    }
                    boolean success = Boolean.valueOf(listHttpResult.success);
                    // A false flag leaves the list empty. The cache is read only on transport
                    // failure or exception, and a successful backup response is not written back
                    // to the cache.
                    if (success) {
                        List<OfflineConfigDTO> data = listHttpResult.data;
                        offlineConfigDTOList.addAll(data);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Reads the copy last stored by getOfflineConfig. The "[]" default makes a
                    // missing entry parse to an empty list.
                    String offlineConfig = SPUtils.getInstance(context, "SP_Server_Config").getString("OFFLINE_CONFIG_KEY", "[]");
                    offlineConfigDTOList.addAll(JSON.parseArray(offlineConfig, OfflineConfigDTO.class));
                }
            });
        } catch (Exception e) {
            // Applies the same cache fallback as onFailure, for exceptions raised while setting up
            // or executing the backup call.
            offlineConfigDTOList.addAll(JSON.parseArray(SPUtils.getInstance(context, "SP_Server_Config").getString("OFFLINE_CONFIG_KEY", "[]"), OfflineConfigDTO.class));
        }
        return offlineConfigDTOList;
    }
}
