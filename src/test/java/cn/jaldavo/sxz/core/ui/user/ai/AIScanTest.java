/*
 * Tests of the AI scan info, pay and device-change screens against the scan licence endpoints. In
 * each test, the requests the service answers end in the toast "设备未授权", and the tests check that
 * the screens stay where they are. setUp adds the companyId meta-data the licence client reads and
 * points that client at the backend's base URL. intent() builds the screen intents with a pay type
 * and the user's number.
 */
package cn.jaldavo.sxz.core.ui.user.ai;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;

import com.velmetia.scanservice.methods.VelmetiaMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.PrintingEndpoints;
import stub.backend.StubBackend;

/** Job 7: the AI scan screens; the scan licence service refuses trial, price and device change. */
@RunWith(RobolectricTestRunner.class)
public class AIScanTest {
    private static final String USER = "13800000001";

    @Before
    public void setUp() {
        // the licence vendor's company id, read from the application's <meta-data android:name="companyId">
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // The package info's metaData can be null, so a Bundle is created before the companyId is
        // put into it.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("companyId", "sxz");
        // The backend is created first because its base URL is handed to the licence client two
        // lines below.
        StubBackend b = backend();
        PrintingEndpoints.registerScanLicenceServer(b);
        VelmetiaMethods.getInstance(RuntimeEnvironment.getApplication()).setTheURL(b.baseUrl());
    }

    /**
     * The pay type is passed through unchanged; tests use 4 on the info screen and 2 on the pay
     * screen.
     */
    private static Intent intent(Class<?> screen, int payType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(AIScanInfoAct.SPEED_PAY_TYPE, payType)
                .putExtra(AIScanInfoAct.SPEED_EXPIRE_USERNAME, USER);
    }

    @Test
    public void trialApplicationIsRefused() {
        AIScanInfoAct info = Robolectric.buildActivity(AIScanInfoAct.class, intent(AIScanInfoAct.class, 4)).setup().get();
        TextView trial = info.findViewById(R.id.tvExpireDate);
        // With pay type 4, the expiry-date view offers a trial instead of a date.
        assertEquals("立即试用", trial.getText().toString());

        tap(trial);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog sends the trial request.
        tap(dialog.findViewById(R.id.tv_sure));

        waitFor(() -> "设备未授权".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog is still showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void paidMemberCannotStartATrialAndNoPriceIsOffered() {
        AIScanPayActivity pay = Robolectric.buildActivity(AIScanPayActivity.class,
                intent(AIScanPayActivity.class, 2).putExtra(AIScanInfoAct.SPEED_EXPIRE_DATE, "2030-01-01")).setup().get();
        // With pay type 2 and an expiry date, the trial button is disabled when the screen opens.
        assertFalse(pay.findViewById(R.id.tvSy).isEnabled());

        waitFor(() -> "设备未授权".equals(ShadowToast.getTextOfLatestToast()));
        // The price request is refused, so the list of offers stays empty.
        assertEquals(0, rows((RecyclerView) pay.findViewById(R.id.rcv)));
    }

    @Test
    public void deviceChangeNeedsACodeTheServiceRefusesToSend() {
        // One device in data.devicelist becomes the single row checked below.
        String speedJson = "{\"data\":{\"devicelist\":[{\"phoneModel\":\"P1\",\"phoneVersion\":\"10\",\"uuid\":\"u-1\",\"imei\":\"i-1\"}]}}";
        AIUpdateActivity update = Robolectric.buildActivity(AIUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIUpdateActivity.class)
                        .putExtra(AIScanInfoAct.SPEED_JSON, speedJson)
                        .putExtra(AIScanInfoAct.SPEED_EXPIRE_USERNAME, USER)).setup().get();
        // The bound number keeps its first three and last four digits: 13800000001 is shown as
        // 138****0001.
        assertEquals("当前账号已绑定手机号：138****0001", ((TextView) update.findViewById(R.id.tvBindPhone)).getText().toString());
        assertEquals(1, rows((RecyclerView) update.findViewById(R.id.rcv)));

        tap(update.findViewById(R.id.getValidateAction));
        // The code request is refused, so no code is ever obtained.
        waitFor(() -> "设备未授权".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) update.findViewById(R.id.etCode)).setText("123456");
        tap(update.findViewById(R.id.tvUpdate));
        // A typed code is still refused at once, with no request, because no code was obtained.
        // The screen does not finish.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
    }
}
