/*
 * Checks the sign-code screen against a stub backend that keeps each waybill's phone, code, sent
 * flag and signed flag in a JSON object. `setUp` registers one waybill with code 2468 and opens
 * the screen for it. The screen sends the code on its own, so each test first waits for the sent
 * flag. Typing a full code into the field is enough to check it, with no tap. The last test opens
 * a waybill the backend does not know yet, then registers it and sends the code again.
 */
package cn.jaldavo.sxz.core.ui.signCode;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 6: the sign-code screen sends the code to the receiver; the right code signs the waybill, a wrong one does not. */
@RunWith(RobolectricTestRunner.class)
public class SignCodeTest {
    private StubBackend backend;
    /**
     * Built in setUp for waybill …001; the resend test builds its own screen for another waybill.
     */
    private SignCodeActivity activity;

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        loginCourier();
        // The phone is stored already masked, and the screen must show it exactly as stored.
        CustomersEndpoints.addSignCodeWaybill(backend, "773000000001", "139****0002", "2468");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignCodeActivity.class).putExtra("waybillNo", "773000000001");
        activity = Robolectric.buildActivity(SignCodeActivity.class, intent).setup().get();
    }

    private JSONObject waybill() {
        // Reads the stub's live map each time, so flags the screen sets are seen without a reload.
        Map<String, JSONObject> codes = CustomersEndpoints.map(backend, "signCodes");
        return codes.get("773000000001");
    }

    @Test
    public void rightCodeSignsTheWaybill() {
        waitFor(() -> waybill().getIntValue("sent") == 1);
        waitFor(() -> "139****0002".equals(((TextView) activity.findViewById(R.id.tv_phone)).getText().toString()));
        ((TextView) activity.findViewById(R.id.signcode)).setText("2468");
        waitFor(activity::isFinishing);
        assertTrue(waybill().getBooleanValue("signed"));
    }

    @Test
    public void wrongCodeLeavesTheWaybillUnsigned() {
        waitFor(() -> waybill().getIntValue("sent") == 1);
        ((TextView) activity.findViewById(R.id.signcode)).setText("1357");
        // A wrong code leaves the screen open, and the signed flag stays false.
        waitFor(() -> "签收码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(waybill().getBooleanValue("signed"));
    }

    @Test
    public void theCodeCanBeSentAgainWhenTheFirstSendFails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignCodeActivity.class).putExtra("waybillNo", "773000000009");
        // Waybill …009 is not registered yet, so the first send is refused with a toast.
        SignCodeActivity screen = Robolectric.buildActivity(SignCodeActivity.class, intent).setup().get();
        waitFor(() -> "运单无需签收码".equals(ShadowToast.getTextOfLatestToast()));
        // Registered only after the refusal, so the retry can go through.
        CustomersEndpoints.addSignCodeWaybill(backend, "773000000009", "139****0009", "1357");

        // Sending again marks this waybill's code as sent.
        tap(screen.findViewById(R.id.tv_send));
        waitFor(() -> CustomersEndpoints.map(backend, "signCodes").get("773000000009").getIntValue("sent") == 1);
    }
}
