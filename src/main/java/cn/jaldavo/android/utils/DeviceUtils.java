/*
 * Static helpers that query the Context or system services on every call and keep no state between
 * calls.
 */
package cn.jaldavo.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts: app version, network, MAC address, screen size, Android version.
 */
public class DeviceUtils {
    /**
     * Codes returned by getNetStatus.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    public static String getAppVersion(Context context) {
        return ManifestUtils.getVersionName(context);
    }

    /**
     * 0 without a connected network, 1 on Wi-Fi, 2 on any other network.
     */
    @SuppressWarnings("deprecation")
    public static int getNetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        // WifiManager is looked up through the application context rather than the caller's
        // context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // Falls back to a fixed MAC-shaped string when Wi-Fi or its address is unavailable, so the
        // result is never null.
        return mac == null ? "02:00:00:00:00:00" : mac;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes follow the current display metrics, so width and height swap with
        // orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
