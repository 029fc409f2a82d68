package cn.jaldavo.sxz.core.ui.user.pay;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 3 (deposit): the pay code screen polls the trade, which the payment stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    @Test
    public void unpaidTradeKeepsTheCodeShown() {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliPayCodeActivity.class)
                .putExtra(AliPayCodeActivity.QR_CODE, "https://qr.example/pay/T1")
                .putExtra(AliPayCodeActivity.TRADE_NO, "T1")
                .putExtra(AliPayCodeActivity.PAY_MONEY, "50.00");
        AliPayCodeActivity screen = Robolectric.buildActivity(AliPayCodeActivity.class, intent).setup().get();

        waitFor(() -> UserEndpoints.payPolls(backend) >= 2);
        assertEquals("￥50.00", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
