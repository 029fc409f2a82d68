/*
 * Drives SplashActivity under Robolectric with the app's hosts pointed at a fresh StubBackend and
 * the needed permissions granted. Each test launches the splash and idles the main looper, then
 * checks one branch of the privacy flow. Agreeing stores "sign_privicy" and opens the guide, and
 * refusing finishes the splash without storing it. A later launch with the flag set and the stored
 * version equal to the current one goes to the login route.
 */
package cn.jaldavo.sxz.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.jaldavo.android.utils.ManifestUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubBackend;

/** The program's start: the splash with its privacy dialog, then the guide, login or entry. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHosts.pointAt(app, StubBackend.start().baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs posted main-thread work, such as showing the dialog or starting the next activity,
        // before the test inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchShowsPrivacyDialogAndAgreeingLeadsToGuide() {
        SplashActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SPUtils.getInstance(app).getBoolean("sign_privicy", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondLaunchWithSameVersionAndNoUserRoutesToLogin() {
        SPUtils.getInstance(app).put("sign_privicy", true);
        // Storing the current version code makes this launch a repeat launch of the same version,
        // so with no user logged in the splash routes to login rather than the guide.
        SPUtils.getInstance(app).put("old_version", ManifestUtils.getVersionCode(app));

        SplashActivity activity = launch();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // Login is started by route, so the intent carries a URI whose path is checked along with
        // the resolved class.
        assertEquals("/sto/login", next.getData().getPath());
        assertEquals("cn.jaldavo.sxz.core.ui.login.LoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectingPrivacyFinishesTheSplash() {
        SplashActivity activity = launch();
        // The looper is not idled after this click, so the test expects the refuse button to
        // finish the splash straight away.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(SPUtils.getInstance(app).getBoolean("sign_privicy", false));
    }
}
