/*
 * Keeps delivery-type selections and reminder flags in the "select_delivery_type" preference file
 * through SPUtils, fetching the application Context on each call. String entries are parsed by a
 * shared Gson when read. Boolean reminder flags read as false until they are set.
 */
package cn.jaldavo.sxz.core.cache;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

import com.google.gson.Gson;

public class SelectDeliveryTypeCache {
    private static final Gson GSON = new Gson();

    // 提醒标记
    public static final String STAGE_TYPE_REMIND_KEY = "stage_type_remind_key";
    public static final String DELIVERY_TYPE_REMIND_KEY = "delivery_type_remind_key";

    private static final String SELECT_DELIVERY_TYPE = "select_delivery_type";

    // 信息缓存
    public static final String STAGE_TYPE_KEY = "stage_type_key";
    public static final String DELIVERY_TYPE_KEY = "delivery_type_key";

    private static class Holder {
        private static final SelectDeliveryTypeCache INSTANCE = new SelectDeliveryTypeCache();
    }

    public static SelectDeliveryTypeCache getInstance() {
        return SelectDeliveryTypeCache.Holder.INSTANCE;
    }

    /**
     * The value is stored exactly as given, with no empty check on the key or the value.
     */
    public void beanToJsonString(String key, String value) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SELECT_DELIVERY_TYPE).put(key, value);
    }

    public <T> T getCache(String key, Class<T> cls) {
        String json = SPUtils.getInstance(AppBaseWrapper.getApplication(), SELECT_DELIVERY_TYPE).getString(key);
        return GSON.fromJson(json, cls);
    }

    public void putRemind(String key, boolean remind) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SELECT_DELIVERY_TYPE).put(key, remind);
    }

    public boolean getRemind(String key) {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SELECT_DELIVERY_TYPE).getBoolean(key, false);
    }


}
