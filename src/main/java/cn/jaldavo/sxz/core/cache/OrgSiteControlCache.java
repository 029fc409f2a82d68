/*
 * Wraps the business_cache preference file for site status: beanToJsonString stores a
 * caller-supplied JSON string under orgStatus, jsonStringToBean reads a key back and parses it
 * with Gson into the requested class, and clearAllCache empties the file. Each of these looks the
 * preference file up again through SPUtils instead of keeping a reference.
 */
package cn.jaldavo.sxz.core.cache;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.bean.OrgStatus;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.PdaUtils;

import com.google.gson.Gson;

/**
 * 站点信息缓存
 */
public class OrgSiteControlCache {
    private static final String ORG_STATUS_KEY = "orgStatus";
    private static final String CACHE_FILE_NAME = "business_cache";

    private static final Gson GSON = new Gson();


    public static final String SMALL_ORG_STATUS_KEY = "small_orgStatus";

    private OrgSiteControlCache() {

    }

    public void saveCache(OrgStatus data) {
        if (data == null) {
            return;
        }

        if (ContextUtil.getContext() == null) {

        }

    }

    public static OrgSiteControlCache getInstance() {
        return Holder.INSTANCE;
    }

    public void beanToJsonString(String json) {
        // The string is stored exactly as given, without being parsed here.
        SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).put(ORG_STATUS_KEY, json);
    }

    private <T> T jsonStringToBean(String key, Class<T> cls) {
        String value = SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).getString(key);
        return GSON.fromJson(value, cls);
    }

    public void clearAllCache() {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME).clear();
    }

    private static class Holder {
        private static final OrgSiteControlCache INSTANCE = new OrgSiteControlCache();
    }


    public boolean isCanSign() {
        // Returns true exactly when PdaUtils.isBitTrueNew(78) reports false.
        return !PdaUtils.isBitTrueNew(78);
    }
}
