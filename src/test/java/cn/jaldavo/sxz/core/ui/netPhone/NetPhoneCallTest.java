/*
 * Opens the network call screen with a mobile, a waybill number and the newNetCall flag. Two MMKV
 * flags are saved before the activity is built. Through the SipPhoneCtrl singleton, the test
 * checks that an outgoing call to that mobile is ringing and that tapping callAgin releases it. It
 * also checks that the query stub recorded exactly one network account entry.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.query.QueryTestSupport;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.cincc.siphone.core.SipCoreEvent;
import com.cincc.siphone.core.SipPhoneCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 7: the call window dials the number through the SIP phone and hangs up. */
@RunWith(RobolectricTestRunner.class)
public class NetPhoneCallTest {

    @Test
    public void aCallIsPlacedAndEnded() {
        StubBackend backend = QueryTestSupport.backend();
        // Both flags are saved before the activity is built, so they are in place when the screen
        // starts.
        StoMmkv.getInstance().save("can_call_phone", true);
        StoMmkv.getInstance().save(CallNetphoneActivity.COME_PHONE, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallNetphoneActivity.class)
                .putExtra("mobile", "13900000002")
                .putExtra("waybillNo", "773000000000001")
                .putExtra("newNetCall", true);
        CallNetphoneActivity activity = Robolectric.buildActivity(CallNetphoneActivity.class, intent).setup().get();

        // The wait covers dialing that happens after setup returns; the call's number is the
        // mobile extra.
        waitFor(() -> "13900000002".equals(SipPhoneCtrl.Instance().GetSipCall().number));
        assertEquals(1, QueryEndpoints.netAccounts(backend).size());
        assertEquals(SipCoreEvent.CallState.OutgoingRinging, SipPhoneCtrl.Instance().GetSipCall().callState);

        tap(activity.findViewById(R.id.callAgin));
        // Checked without waiting, so the release takes effect synchronously within the tap.
        assertEquals(SipCoreEvent.CallState.CallReleased, SipPhoneCtrl.Instance().GetSipCall().callState);
    }
}
