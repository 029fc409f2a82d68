/*
 * Stand-in for the Honeywell SwiftDecoder licence activation. The licence check stays in force: the
 * licence server stand-in refuses every key, so the decoder is never activated here and no key is
 * made or stored.
 */
package com.honeywell.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ActivationManager {
    private static volatile boolean activated;

    /** Activates against the default licence server. */
    public static ActivationResult activate(Context context, String key) {
        return askLicenceServer(key);
    }

    /** Activates against the given licence server with the client identity. */
    public static ActivationResult activate(Context context, String key, String serverUrl, byte[] identity) {
        return askLicenceServer(key);
    }

    public static void activateAsync(Context context, String key, ActivationResponseListener listener) {
        answer(askLicenceServer(key), listener);
    }

    public static void activateAsync(Context context, String key, String serverUrl, byte[] identity, ActivationResponseListener listener) {
        answer(askLicenceServer(key), listener);
    }

    /** Whether a licence was granted in this process (never, with the refusing server). */
    public static boolean isActivated(Context context) {
        return activated;
    }

    private static ActivationResult askLicenceServer(String key) {
        // the licence server stand-in refuses every key
        activated = false;
        return ActivationResult.ERROR_ACTIVATION_REFUSED;
    }

    private static void answer(final ActivationResult result, final ActivationResponseListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onActivationComplete(result));
    }
}
