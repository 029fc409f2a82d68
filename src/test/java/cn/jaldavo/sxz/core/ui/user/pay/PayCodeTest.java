/*
 * Tests of the pay code screens and the CMB status polling. The Alipay code screen and the CMB QR
 * screen each poll a trade that stays unpaid, and the tests check that the code and amount stay
 * shown and that no other screen is started. The last test drives HandlerCmbPayStatusQuery
 * directly, with its start time moved past the polling window, and waits for the failure callback.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.QrcodeCmbActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.HandlerCmbPayStatusQuery;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;
import stub.backend.WalletEndpoints;

/** Job 3 (deposit): the pay code screens poll their trade, which the payment stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    @Test
    public void unpaidTradeKeepsTheCodeShown() {
        StubBackend backend = backend();
        // The user endpoints count the pay status polls read below.
        UserEndpoints.register(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliPayCodeActivity.class)
                .putExtra(AliPayCodeActivity.QR_CODE, "https://qr.example/pay/T1")
                .putExtra(AliPayCodeActivity.TRADE_NO, "T1")
                .putExtra(AliPayCodeActivity.PAY_MONEY, "50.00");
        AliPayCodeActivity screen = Robolectric.buildActivity(AliPayCodeActivity.class, intent).setup().get();

        // Waiting for at least two polls shows that the screen keeps polling after the first
        // unpaid answer.
        waitFor(() -> UserEndpoints.payPolls(backend) >= 2);
        // The amount extra "50.00" is shown with a full-width ￥ in front.
        assertEquals("￥50.00", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        assertFalse(screen.isFinishing());
        // No result screen was started from this activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cmbPayCodeOfAnOrderStaysUnpaid() {
        StubBackend backend = backend();
        loginCourier();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeCmbActivity.class)
                .putExtra("orderId", "O" + System.nanoTime()).putExtra("realPrice", "23.5");
        QrcodeCmbActivity screen = Robolectric.buildActivity(QrcodeCmbActivity.class, intent).setup().get();

        // The trade is created asynchronously, so the test waits until one exists and has been
        // polled at least once.
        waitFor(() -> !WalletEndpoints.cmbTrades(backend).isEmpty() && WalletEndpoints.cmbTrades(backend).get(0).getIntValue("polls") >= 1);
        JSONObject trade = WalletEndpoints.cmbTrades(backend).get(0);
        // Four fields are joined with '|' and compared in one assertion: the order id, "23.5", the
        // courier's code and "UNPAID".
        assertEquals(intent.getStringExtra("orderId") + "|23.5|1234560012|UNPAID", trade.getString("orderNo") + "|"
                + trade.getString("totalAmount") + "|" + trade.getString("empCode") + "|" + trade.getString("status"));
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_qrCode)).getDrawable() != null);
        // This screen prefixes the amount with the half-width ¥, unlike the full-width ￥ of the
        // Alipay screen.
        assertEquals("¥" + trade.getString("totalAmount"), ((TextView) screen.findViewById(R.id.tvMoney)).getText().toString());
        assertFalse(screen.isFinishing());
        // Nothing was started on the application either, so the unpaid trade led nowhere.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cmbPollingThatNeverSeesThePaymentEndsWithAFailure() {
        backend();
        loginCourier();
        // The callback records which of its two methods ran.
        List<String> calls = new ArrayList<>();
        // The handler is given a plain Activity built only for this test.
        HandlerCmbPayStatusQuery query = new HandlerCmbPayStatusQuery(Robolectric.buildActivity(Activity.class).setup().get(),
                new BaseResultCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        calls.add("success");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        calls.add("failure");
                    }
                });
        // The private field "time" is set by reflection, so renaming it breaks this test.
        ReflectionHelpers.setField(query, "time", System.currentTimeMillis() - 61_000); // the 60 s window has passed
        query.query("cmb", "O" + System.nanoTime());
        // Only the failure callback is waited for; success is not checked to be absent.
        waitFor(() -> calls.contains("failure"));
    }
}
