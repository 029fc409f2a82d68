/*
 * Lazily created singleton for the whole process, backed by the private preferences file named
 * fastscan. The first caller's Context creates it, and later calls reuse that instance whatever
 * Context they pass.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 极速扫描激活信息的本地保存（字符串），取不到时为 ""。
 */
public class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance;
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        // Keeping the application context means the singleton does not hold on to the Activity
        // that first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences("fastscan", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() writes to disk asynchronously, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void clear(String key) {
        preferences.edit().remove(key).apply();
    }
}
