/*
 * Gives a stable device id. The lazily made singleton reads the id from preferences under
 * device_id; when it is absent, it makes one from the MD5 of ANDROID_ID, or a random UUID, and
 * saves it, so later runs get the same value. getDeviceId builds the id on first use.
 */
package cn.jaldavo.android.base.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.android.utils.SPUtils;

import java.util.UUID;

/**
 * The device id: made once (from ANDROID_ID, else a random UUID) and kept in preferences.
 */
public class DeviceIdHelper {
    private static final String KEY = "device_id";
    /**
     * volatile makes the double-checked locking in getInstance work, so other threads see a fully
     * built instance.
     */
    private static volatile DeviceIdHelper instance;
    private String deviceId;

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    public void initId() {
        // Before AppBaseWrapper.init nothing is stored and getDeviceId returns null; the next call
        // tries again.
        if (AppBaseWrapper.getApplication() == null) {
            return;
        }
        SPUtils sp = SPUtils.getInstance(AppBaseWrapper.getApplication());
        String saved = sp.getString(KEY, "");
        if (TextUtils.isEmpty(saved)) {
            String androidId = Settings.Secure.getString(AppBaseWrapper.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID gives a random UUID, which stays the same only as long as the
            // saved preference survives.
            saved = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : MD5Utils.digest(androidId);
            sp.put(KEY, saved);
        }
        deviceId = saved;
    }

    public String getDeviceId() {
        // An empty id sends each call back to initId until the id can be made.
        if (TextUtils.isEmpty(deviceId)) {
            initId();
        }
        return deviceId;
    }
}
