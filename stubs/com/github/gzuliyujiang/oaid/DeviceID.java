/*
 * Stand-in for com.github.gzuliyujiang.oaid.DeviceID (Android_CN_OAID 4.x, not served). No
 * vendor OAID service exists on the JVM host, so getOAID reports the error the library gives
 * when the device is unsupported. getGUID keeps a random UUID in the app's preferences, as the
 * library does.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new RuntimeException("OAID is not supported on this device"));
    }

    public static String getGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
