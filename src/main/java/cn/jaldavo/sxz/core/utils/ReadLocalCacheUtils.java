/*
 * A lazily created singleton that stores strings and JSON lists in the "local_cache" preferences
 * through SPUtils; getList parses the stored JSON with Gson.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import cn.jaldavo.android.utils.SPUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的文字和JSON列表
 */
public class ReadLocalCacheUtils {
    private static final String SP_NAME = "local_cache";
    private static ReadLocalCacheUtils instance;

    public static synchronized ReadLocalCacheUtils getInstance() {
        if (instance == null) {
            instance = new ReadLocalCacheUtils();
        }
        return instance;
    }

    private SPUtils sp() {
        // The SPUtils instance is fetched on every call with ContextUtil's context instead of
        // being kept in a field.
        return SPUtils.getInstance(ContextUtil.getContext(), SP_NAME);
    }

    public void putString(String key, String value) {
        sp().put(key, value);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putJsonData(String key, String json) {
        // Stores the JSON text as given; callers serialize it themselves and must later pass
        // getList a matching Type.
        sp().put(key, json);
    }

    /**
     * 按type解析缓存的JSON列表，没有时为空列表
     */
    public <T> List<T> getList(String key, Type type) {
        // A missing key, or JSON that Gson parses to null, yields a new empty list; malformed JSON
        // makes Gson throw.
        String json = sp().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<T> list = new Gson().fromJson(json, type);
        return list == null ? new ArrayList<>() : list;
    }
}
