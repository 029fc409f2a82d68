/*
 * Stand-in for com.github.gzuliyujiang.oaid.DeviceIdentifier (Android_CN_OAID 4.x, not served):
 * register has nothing to set up, as DeviceID needs no vendor service here.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static void register(Application app) {
    }
}
