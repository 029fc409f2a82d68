/*
 * Tracks whether epidemic check-in is allowed as an in-memory flag, seeded at construction from a
 * stored status string and refreshed by pestilenceCanCheck. That method sends a request through
 * HttpManager with a callback and, on success with a non-empty status, persists the raw string and
 * recomputes the flag, so isCheck returns the last persisted or received answer, or false before
 * either exists.
 */
package cn.jaldavo.sxz.core.cache;

import android.text.TextUtils;

import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.engine.service.PestilenceApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * 疫情防控状态：是否"允许"疫情防控打卡
 */
public class PestilenceCache {
    private static final String CACHE_FILE_NAME = "pestilence_cache";
    private static final String PESTILENCE_IS_CAN_CHECK = "pestilence_is_can_check";
    private boolean check = false;

    private PestilenceCache() {
        if (SxzCoreSDK.getInstance().getApplication() != null) {
            String status = SPUtils.getInstance(SxzCoreSDK.getInstance().getApplication(), CACHE_FILE_NAME).getString(PESTILENCE_IS_CAN_CHECK, "");
            // Only the exact string 1 counts as allowed; any other value, or nothing stored,
            // leaves the flag false.
            check = TextUtils.equals(status, "1") ? true : false;
        }
    }

    public static PestilenceCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 疫情防控状态：是否"允许"疫情防控打卡
     *
     */
    public void pestilenceCanCheck() {
        Call call = ApiFactory.getApiService(PestilenceApi.class).pestilenceCanCheck("VIRUS_NOTICE");
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<Map<String, String>>() {

            @Override
            public void success(Map<String, String> data) {
                // A null map or a missing or empty status leaves both the flag and the stored
                // value unchanged.
                if (data != null && !TextUtils.isEmpty(data.get("status"))) {
                    String status = data.get("status");
                    if (SxzCoreSDK.getInstance().getApplication() != null) {
                        // Persisting the raw status lets the constructor recover the flag in a
                        // later process; the write is skipped without an application, but the flag
                        // below is still updated.
                        SPUtils.getInstance(SxzCoreSDK.getInstance().getApplication(), CACHE_FILE_NAME).put(PESTILENCE_IS_CAN_CHECK, status);
                    }
                    check = TextUtils.equals(status, "1") ? true : false;
                }
            }

        });
    }

    public boolean isCheck() {
        return check;
    }

    private static class Holder {
        private static final PestilenceCache INSTANCE = new PestilenceCache();
    }

}
