/*
 * Runs HSMDecoderManager activation with no active network. It checks that a toast asks for a
 * network, that the Active callback is never called, that the manager does not report itself
 * active, and that it cannot decode its own test image.
 */
package com.evrovel.www.fastscanlibrary.manager;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evrovel.www.fastscanlibrary.api.Active;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HSMDecoderManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offlineWithoutStoredActivationAsksForNetworkAndDoesNotActivate() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        // getInstance returns one manager for the process, and it is given the application through
        // init before activateAsync.
        HSMDecoderManager manager = HSMDecoderManager.getInstance();
        manager.init(app);
        List<String> results = new ArrayList<>();

        manager.activateAsync(app, 0, "secret", "13800000000", "PARTNER1", new Active() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(String code, String msg) {
                results.add(code);
            }
        });
        // Runs the queued main-looper tasks so the toast and any posted callback have happened
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请检测网络是否可用", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        // isActive is compared with the string "true", so any other value, null included, counts
        // as not active.
        assertFalse("true".equals(manager.isActive()));
        // without a licence the decoder reads nothing, not even its own test image
        assertFalse(manager.decodeSelfByImage());
    }
}
