/*
 * Tests scan-licence activation. A login2 call against a local backend with the printing endpoints
 * must be refused, ScanActivation.activate must not return SUCCESS, and activateScan without a
 * stored login must fail with its own message. Results come back through listener callbacks, so
 * each test stores them in an AtomicReference and waits with await. setUp makes sure the
 * application metadata holds a companyId, and tearDown stops the backend after every test.
 */
package com.velmetia.scanservice;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.honeywell.license.ActivationResult;
import com.velmetia.scanservice.activation.PrefsHelper;
import com.velmetia.scanservice.activation.ScanActivation;
import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;
import com.velmetia.scanservice.interfaces.OnLoginBackListener;
import com.velmetia.scanservice.methods.VelmetiaMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.backend.PrintingEndpoints;
import stub.backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the licence vendor's company id, declared as <meta-data android:name="companyId"> in the manifest
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The metadata bundle may be missing, so one is created before the key is added. A
        // companyId that is already present is left as it is.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        if (!info.metaData.containsKey("companyId")) {
            info.metaData.putString("companyId", "sxz");
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never started a backend.
        StubBackend.stop();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 seconds, idling the main looper each
        // round so posted callbacks run. Returns null if nothing arrived in that time.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void licenceServerRefusesTheDeviceSoNoScanLicenceIsKept() throws Exception {
        StubBackend b = StubBackend.start();
        PrintingEndpoints.register(b);
        VelmetiaMethods methods = VelmetiaMethods.getInstance(app);
        // Login requests go to the local backend's base URL.
        methods.setTheURL(b.baseUrl());

        AtomicReference<GetMember2BackData> back = new AtomicReference<>();
        methods.login2(app, "13800000000", new OnLogin2BackListener() {
            @Override
            public void onBack(GetMember2BackData backData) {
                back.set(backData);
            }

            @Override
            public void onError(Throwable e) {
                // An error is stored as an empty result so await stops waiting. The message check
                // below then tells it apart from a real refusal.
                back.set(new GetMember2BackData());
            }
        });

        GetMember2BackData result = await(back);
        assertNotNull(result);
        assertFalse(result.isSuccess());
        // The server's refusal message is passed through as the error message.
        assertEquals("设备未授权", result.getErrorMessage());
        // the user is remembered only after an authorised login
        assertEquals("", PrefsHelper.getInstance(app).getString("NAME", ""));
    }

    @Test
    public void honeywellActivationIsRefused() {
        // The call gets true, the application, a key and null. The result only has to differ from
        // SUCCESS.
        ActivationResult result = ScanActivation.activate(true, app, "any-key", null);

        assertNotEquals(ActivationResult.SUCCESS, result);
    }

    @Test
    public void activationWithoutLoginFallsBackWithoutAskingTheLicenceServer() throws Exception {
        AtomicReference<GetMemberBackData> back = new AtomicReference<>();
        // No login2 has stored a user in this test and no base URL is set, so activateScan must
        // fail with its own message without reaching a server.
        VelmetiaMethods.getInstance(app).activateScan(app, "13800000000", new OnLoginBackListener() {
            @Override
            public void onBack(GetMemberBackData backData) {
                back.set(backData);
            }

            @Override
            public void onError(Throwable e) {
                back.set(new GetMemberBackData());
            }
        });

        GetMemberBackData result = await(back);
        assertFalse(result.isSuccess());
        // The expected refusal text says the login information is wrong.
        assertEquals("登录信息有误，拒绝激活", result.getErrorMessage());
    }
}
