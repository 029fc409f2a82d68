/*
 * Stand-in for com.github.gzuliyujiang.oaid.DeviceIdentifier (Android_CN_OAID 4.x, not served):
 * register remembers the application for DeviceID.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    static Application application;

    private DeviceIdentifier() {
    }

    public static void register(Application app) {
        application = app;
    }
}
