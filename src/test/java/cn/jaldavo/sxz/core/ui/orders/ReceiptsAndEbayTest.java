/*
 * Runs Robolectric tests of the cash and QR receipt screens, the QR payment scanner, and the
 * detail and cancel screens for orders with source "EBAY". setUp clears stored orders, registers
 * the order endpoints, logs a courier in and seeds a single order that has only a receiver,
 * keeping its id in orderId for every test. The tests drive the screens directly with that id in
 * their intents and check the payments and orders the backend has recorded.
 */
package cn.jaldavo.sxz.core.ui.orders;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.ebay.CancelReasonActivity;
import cn.jaldavo.sxz.core.ui.orders.ebay.EBayDetailsActivity;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ReceiptsAndEbayTest {
    private StubBackend backend;
    /**
     * Id of the order seeded in setUp; every test opens its screens with this id.
     */
    private String orderId;

    @Before
    public void setUp() {
        backend = backend();
        // Removes every state key that starts with "orders.", so payments(backend).get(0) below is
        // this test's first payment.
        backend.state.keySet().removeIf(key -> key.startsWith("orders."));
        OrdersEndpoints.register(backend);
        loginCourier();
        JSONObject receiver = new JSONObject();
        receiver.put("name", "李四");
        receiver.put("mobile", "13900000002");
        JSONObject request = new JSONObject();
        request.put("receiver", receiver);
        orderId = OrdersEndpoints.addOrder(backend, request).getString("orderId");
    }

    /** Job 5: a cash receipt records amount and method; an online receipt stays unpaid. */
    @Test
    public void cashIsRecordedAndOnlinePaymentStaysUnpaid() {
        // realPrice is passed as the string "12.50"; it is shown as "¥12.50" and sent as
        // totalAmount "12.50", with both decimals kept.
        Intent cashFor = new Intent().putExtra("orderId", orderId).putExtra("realPrice", "12.50");
        CashReceiptsActivity cash = Robolectric.buildActivity(CashReceiptsActivity.class, cashFor).setup().get();
        assertEquals("¥12.50", ((TextView) cash.findViewById(R.id.tvMoney)).getText().toString());
        tap(cash.findViewById(R.id.btnCash));
        waitFor(cash::isFinishing);
        JSONObject paid = OrdersEndpoints.payments(backend).get(0);
        assertEquals("12.50", paid.getString("totalAmount"));
        assertEquals("CASH", paid.getString("payChannel"));
        assertEquals("1", OrdersEndpoints.orders(backend).get(orderId).getString("payStatus"));

        Intent qrFor = new Intent().putExtra("orderId", orderId).putExtra("realPrice", "8.25");
        // The QR screen creates its payment as soon as it opens, with no tap, so the test waits
        // for a second recorded payment.
        QrcodeReceiptsActivity qr = Robolectric.buildActivity(QrcodeReceiptsActivity.class, qrFor).setup().get();
        waitFor(() -> OrdersEndpoints.payments(backend).size() == 2);
        JSONObject online = OrdersEndpoints.payments(backend).get(1);
        assertEquals("ALIPAY_QR", online.getString("payChannel"));
        assertEquals("8.25", online.getString("totalAmount"));
        assertEquals("WAIT_BUYER_PAY", online.getString("status"));
        // The payment stays WAIT_BUYER_PAY and the screen stays open, because no buyer ever pays.
        assertFalse(qr.isFinishing());
    }

    /** Job 6: an eBay order's detail is shown; its cancel takes no reason unchosen, and a chosen reason cancels it. */
    @Test
    public void ebayOrderIsShownAndCancelledWithReason() {
        EBayDetailsActivity detail = Robolectric.buildActivity(EBayDetailsActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        TextView number = detail.findViewById(R.id.tv_order_num);
        waitFor(() -> orderId.contentEquals(number.getText()));

        tap(((TitleLayout) detail.findViewById(R.id.title)).getRightImageView());
        // The cancel entry is found by its text inside the popup's content and tapped.
        tap(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "取消订单"));
        // The reason screen is started for a result, which Robolectric does not deliver by itself,
        // so it is built and its result passed back by hand.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        CancelReasonActivity reasons = Robolectric.buildActivity(CancelReasonActivity.class, open).setup().get();
        // The confirm button stays disabled until a reason is chosen.
        assertFalse(reasons.findViewById(R.id.btn).isEnabled());
        RecyclerView list = reasons.findViewById(R.id.recyclerView);
        layOut(list);
        // Taps the third row, whose reason text is checked at the end.
        tap(list.getChildAt(2));
        assertTrue(reasons.findViewById(R.id.btn).isEnabled());
        tap(reasons.findViewById(R.id.btn));
        assertEquals(Activity.RESULT_OK, shadowOf(reasons).getResultCode());
        // The reason screen's result intent is handed to the detail, which then sends the cancel
        // with that reason.
        shadowOf(detail).receiveResult(open, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        waitFor(() -> OrdersEndpoints.CANCELLED.equals(OrdersEndpoints.orders(backend).get(orderId).getString("status")));
        assertEquals("客户联系不上", OrdersEndpoints.orders(backend).get(orderId).getString("cancelReason"));
    }

    /** Job 5: after a refused payment the same code shown again is dropped, and a new code is still taken. */
    @Test
    public void scanningGoesOnAfterARefusedPaymentCodeIsShownAgain() {
        AtomicInteger tries = new AtomicInteger();
        // Replaces the pay endpoint with one that counts calls and always fails with code "001";
        // register returns the previous endpoint, which is kept in pay.
        StubBackend.Endpoint pay = backend.register("face-pay/pay/ordersPay", r -> {
            tries.incrementAndGet();
            return StubBackend.fail("001", "付款码已失效");
        });
        try {
            Intent payFor = new Intent().putExtra("orderId", orderId).putExtra("realPrice", "8.25");
            QrcodePaymentActivity screen = Robolectric.buildActivity(QrcodePaymentActivity.class, payFor).setup().get();
            // waitFor repeats the camera frame until ScanController.cameraFrame returns true.
            waitFor(() -> ScanController.cameraFrame(null, new CNMaScanResult.MaScanResult(MaEngineType.QRCODE, "281234567890123456")));
            // The first code reaches the pay endpoint once.
            waitFor(() -> tries.get() == 1);
            // Shows the same code again after its payment was refused; the new code that follows
            // must then raise the count to 2.
            waitFor(() -> ScanController.cameraFrame(null, new CNMaScanResult.MaScanResult(MaEngineType.QRCODE, "281234567890123456")));
            waitFor(() -> ScanController.cameraFrame(null, new CNMaScanResult.MaScanResult(MaEngineType.QRCODE, "289876543210987654")));
            waitFor(() -> tries.get() == 2);
            assertFalse(screen.isFinishing());
        } finally {
            // Puts the previous pay endpoint back even when an assertion fails, so later tests get
            // the normal pay handler.
            backend.register("face-pay/pay/ordersPay", pay);
        }
    }

    /** Job 6: a completed eBay order with no receipt yet is shown with its upload button. */
    @Test
    public void completedEbayOrderWithoutReceiptOffersTheUpload() {
        // The status is set directly on the stored order before the detail screen loads it.
        OrdersEndpoints.orders(backend).get(orderId).put("status", "已完成");
        EBayDetailsActivity detail = Robolectric.buildActivity(EBayDetailsActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        TextView number = detail.findViewById(R.id.tv_order_num);
        waitFor(() -> orderId.contentEquals(number.getText()));
        // With the order completed and no receipt uploaded, the upload button is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn).getVisibility());
    }
}
