/*
 * Reports whether the active network is connected. A missing service or no active network both
 * count as offline.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** 当前是否有可用的网络连接。 */
    public static boolean isConnectIsNormal(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // isConnected is false while a link is still connecting, so that state also counts as
        // offline.
        return info != null && info.isConnected();
    }
}
