/*
 * Tests ScanControlManager's check and checkAndPhone against a StubBackend. setConfig decides
 * whether send scans (type 210) are checked, the backend's blockedWaybills map decides which
 * waybills are blocked, and a registered handler can make the check service fail. The callback
 * keeps the wrapper given to scanControlNext in next and plays its sounds through PlaySoundPool.
 * Each test therefore reads the outcome from next and from the sounds the shadowed SoundPool
 * recorded. A further case checks that ToolServiceUtils.tts speaks its text once the engine
 * reports ready.
 */
package cn.jaldavo.sxz.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.SoundPool;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.TTS.TTSController;
import cn.jaldavo.sxz.core.app.AppHosts;
import cn.jaldavo.sxz.core.manager.control.ScanControlCallBack;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;

import stub.backend.CoreServicesEndpoints;
import stub.backend.StubBackend;

/** Job 4: the server's scan control settings decide whether a scan is checked; a blocked scan plays the failure sound, a voice tip is spoken. */
@RunWith(RobolectricTestRunner.class)
public class ScanControlManagerTest {
    private StubBackend backend;
    private AppCompatActivity activity;
    /**
     * Null until scanControlNext is called. JUnit builds a new instance for each test method, so
     * every test starts with it null.
     */
    private ScanDataWrapper next;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = StubBackend.start();
        CoreServicesEndpoints.register(backend);
        AppHosts.pointAt(app, backend.baseUrl());
        User user = new User();
        user.setId("1");
        user.setCode("U1001");
        user.setCompanyCode("900001");
        LoginUserManager.getInstance().setUser(user);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() runs onCreate, which is where the AppCompat
        // activity inflates its views.
        controller.get().setTheme(R.style.sxzCoreAppTheme);
        activity = controller.setup().get();
        // Clears any sound recorded before the test body, so only sounds from the checks count.
        shadowOf(soundPool()).clearPlayed();
    }

    /** A scan screen's callback; its sounds are those of BaseWaybillNoHandleActivity. */
    private final ScanControlCallBack callBack = new ScanControlCallBack() {
        @Override
        public void scanControlNext(ScanDataWrapper wrapper) {
            next = wrapper;
        }

        @Override
        public Activity getContext() {
            return activity;
        }

        @Override
        public void pauseScanCode() {
        }

        @Override
        public void openScanCode() {
        }

        @Override
        public void playSuccessSound() {
            // playCirculation(1, 1) and (2, 1) are this callback's success and failure sounds;
            // failureSoundPlayed expects the second to play R.raw.scan_failure.
            PlaySoundPool.getInstance(activity).playCirculation(1, 1);
        }

        @Override
        public void playFailureSound() {
            PlaySoundPool.getInstance(activity).playCirculation(2, 1);
        }
    };

    /**
     * Reads PlaySoundPool's private soundPool by reflection so its Robolectric shadow can tell
     * which resources were played.
     */
    private SoundPool soundPool() throws Exception {
        Field field = PlaySoundPool.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(PlaySoundPool.getInstance(activity));
    }

    private boolean failureSoundPlayed() throws Exception {
        return shadowOf(soundPool()).wasResourcePlayed(R.raw.scan_failure);
    }

    private void check(String waybillNo) throws Exception {
        // The wait below ends on a failure sound, so one from an earlier check must not count.
        shadowOf(soundPool()).clearPlayed();
        ScanControlManager manager = ScanControlManager.getInstance();
        manager.check(new ScanDataWrapper(waybillNo, "210"), callBack, manager.getCurrentScanControl("210"));
        long end = System.currentTimeMillis() + 5000;
        // Stops on either outcome (next set or failure sound played) or after five seconds. The
        // method asserts nothing itself, so a timeout shows up in the caller's assertions.
        while (next == null && !failureSoundPlayed() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void blockedSendScanPlaysFailureSoundAndCleanOneContinues() throws Exception {
        // Bit 1 of the control settings puts send scans (210) under control.
        ScanControlManager.getInstance().setConfig(1);
        CoreServicesEndpoints.blockedWaybills(backend).put("773200000001", "1");

        check("773200000001");
        assertTrue(failureSoundPlayed());
        assertNull(next);

        // next is still null after the blocked check, so this wait ends on the clean waybill's
        // continue.
        check("773200000002");
        assertEquals("773200000002", next.waybillNo);
    }

    @Test
    public void uncontrolledScanContinuesWithoutCheck() throws Exception {
        // With config 0 the waybill is blocked anyway, so continuing shows that no check was made.
        ScanControlManager.getInstance().setConfig(0);
        CoreServicesEndpoints.blockedWaybills(backend).put("773200000003", "1");

        check("773200000003");

        assertEquals("773200000003", next.waybillNo);
        assertFalse(failureSoundPlayed());
    }

    @Test
    public void failedControlCheckLetsTheScanContinue() throws Exception {
        ScanControlManager.getInstance().setConfig(1);
        // the control check service is down
        backend.register("face-sxz/check/checkByScanType", request -> {
            throw new IllegalStateException("service down");
        });

        // as ScanCommonActivity checks a scan
        ScanControlManager manager = ScanControlManager.getInstance();
        manager.checkAndPhone(new ScanDataWrapper("773200000004", "210"), callBack, manager.getCurrentScanControl("210"));
        long end = System.currentTimeMillis() + 5000;
        // Only next is waited on, because the expected outcome is that the scan continues despite
        // the failed check.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue("scanning stays paused", next != null);
        assertEquals("773200000004", next.waybillNo);
        assertFalse(failureSoundPlayed());
    }

    @Test
    public void voicePromptIsSpoken() {
        // The controller is destroyed first, so the tts call below is expected to build the engine
        // that getLastTextToSpeechInstance returns.
        TTSController.getInstance(activity).destroy();
        ToolServiceUtils.tts(activity, "到付件", 100, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speech engine reports ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals("到付件", shadowOf(tts).getLastSpokenText());
    }
}
