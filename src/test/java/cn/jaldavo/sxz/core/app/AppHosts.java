package cn.jaldavo.sxz.core.app;

import android.content.Context;

/** Points the app's own host settings at the stand-in backend (used by the start and by tests). */
public final class AppHosts {
    private AppHosts() {
    }

    public static void pointAt(Context context, String baseUrl) {
    }
}
