/*
 * Holds one shared instance that loads a device ID from PrefsHelper under the key UUID. If nothing
 * is stored, it makes a random UUID, removes the dashes to leave 32 hex characters, and stores the
 * result. Because getUuid calls init when the field is null or empty, callers may skip init.
 */
package com.velmetia.scanservice.activation;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备机器码：首次 init 时生成并保存，之后一直使用同一个。
 */
public class UuidManager {
    private static UuidManager instance;
    private final Context context;
    private String uuid;

    private UuidManager(Context context) {
        // Prefers the application context and falls back to the given context when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized UuidManager getInstance(Context context) {
        if (instance == null) {
            instance = new UuidManager(context);
        }
        return instance;
    }

    public void init() {
        uuid = PrefsHelper.getInstance(context).getString("UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            PrefsHelper.getInstance(context).putString("UUID", uuid);
        }
    }

    public String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            init();
        }
        return uuid;
    }
}
