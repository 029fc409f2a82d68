/*
 * Wraps SPUtils as one instance per process that stores JSON strings by key, by default in the
 * "business" preference file. Writes take a string that is already serialized and ignore an empty
 * key or value. Reads fetch the string and parse it with a shared Gson, either into a class or
 * into a generic list Type. Methods that take spName fall back to the default file when spName is
 * empty, while remove and clearAllCache act only on the default file.
 */
package cn.jaldavo.sxz.core.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @描述 本地key-value存储
 */
public class ScanLocalCache {

    public static final String CACHE_FILE_NAME = "business";

    private final Context mContext;
    private static final Gson GSON = new Gson();

    private ScanLocalCache() {
        // The application Context is taken from AppBaseWrapper once, on the first getInstance
        // call, and kept for the life of the process.
        mContext = AppBaseWrapper.getApplication();
    }

    public SPUtils getSpUtils() {
        return SPUtils.getInstance(mContext, CACHE_FILE_NAME);
    }

    private static class Holder {
        /**
         * The instance is created once, on first access, through JVM class initialization of
         * Holder.
         */
        private static final ScanLocalCache INSTANCE = new ScanLocalCache();
    }

    public static ScanLocalCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The value is stored unchanged in the default file. An empty key or value is ignored rather
     * than clearing the entry.
     */
    public void beanToJsonString(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        getSpUtils().put(key, value);
    }

    public String getJsonData(String key) {
        return getSpUtils().getString(key);
    }

    public <T> T jsonToObject(String key, Class<T> classOfT) {
        String jsonData = getJsonData(key);
        return GSON.fromJson(jsonData, classOfT);
    }

    /**
     * 存储json
     */
    public void putJsonData(String spName, String key, String jsonValue) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(jsonValue)) {
            return;
        }
        SPUtils.getInstance(mContext, getSpName(spName)).put(key, jsonValue);
    }

    public <T> List<T> getList(String key, Type type) {
        // An empty spName makes this read from the default CACHE_FILE_NAME file.
        String jsonData = getJsonData("", key);
        return GSON.fromJson(jsonData, type);
    }

    public <T> List<T> getList(String spName, String key, Type type) {
        String jsonData = getJsonData(spName, key);
        return GSON.fromJson(jsonData, type);
    }

    private String getJsonData(String spName, String key) {
        return SPUtils.getInstance(mContext, getSpName(spName)).getString(key);
    }

    private String getSpName(String spName) {
        return TextUtils.isEmpty(spName) ? CACHE_FILE_NAME : spName;
    }

    public void clearAllCache() {
        SPUtils.getInstance(mContext, CACHE_FILE_NAME).clear();
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SPUtils.getInstance(mContext, CACHE_FILE_NAME).remove(key);
    }
}
