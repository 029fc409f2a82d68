/*
 * Keeps one boolean switch in its own preference file and resets it when the app's version name
 * changes. isAlwayHide compares the current version name with one saved in a separate preference
 * file; on a match it returns the saved switch, otherwise it clears the switch file, records the
 * current version name and returns false.
 */
package cn.jaldavo.sxz.core.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

/**
 * 客户标记开关缓存，应用版本变更后重置
 */
public class CustomerTagCache {
    private static final String CACHE_FILE_NAME = "customer_cache";
    private final Context mContext;

    /**
     * 控制标记
     * default:false
     */
    public static final String CUSTOMER_SWITCH = "customer_switch";
    public SPUtils spUtils;

    private CustomerTagCache() {
        this.mContext = AppBaseWrapper.getApplication();

        spUtils = SPUtils.getInstance(AppBaseWrapper.getApplication(), CACHE_FILE_NAME);
    }

    public void clearCacheData() {
        spUtils.clear();
    }

    public static CustomerTagCache getInstance() {
        return cn.jaldavo.sxz.core.cache.CustomerTagCache.Holder.INSTANCE;
    }

    public void saveCache(boolean flag) {
        spUtils.put(cn.jaldavo.sxz.core.cache.CustomerTagCache.CUSTOMER_SWITCH, flag);
    }

    public boolean isAlwayHide() {
        boolean value = getValue();
        // The version is read from a different preference file than the switch, so clearing the
        // switch file in the branch below never removes it.
        String versionName = SPUtils.getInstance(AppBaseWrapper.getApplication(), "locate_remind_sp_name").getString("app_version_name");
        if (TextUtils.equals(LocationUtil.getInstance().getVersionName(mContext), versionName)) {
            return value;
        } else {
            //版本变更重置为false
            clearCacheData();
            SPUtils.getInstance(AppBaseWrapper.getApplication(), "locate_remind_sp_name").put("app_version_name", LocationUtil.getInstance().getVersionName(mContext));
            // The switch value read above is discarded here; e.g. a saved true followed by an
            // upgrade yields false now and on later calls until saveCache(true) runs again.
            return false;
        }
    }

    public boolean getValue() {
        return spUtils.getBoolean(CUSTOMER_SWITCH, false);
    }


    private static class Holder {
        private static final cn.jaldavo.sxz.core.cache.CustomerTagCache INSTANCE = new cn.jaldavo.sxz.core.cache.CustomerTagCache();
    }
}
