/*
 * Covers the customer module's month send code and month export. monthSendCode adds a protocol
 * customer, routes to its detail and follows the QR tap to MonthSendCodeActivity. qrText decodes
 * the loaded image with ZXing so the tests can compare its text with the customer code. The export
 * test seeds orders with chosen dates and senders and checks which ids the exported content holds;
 * setUp clears customer and order state so only orders made here can match.
 */
package cn.jaldavo.sxz.core.ui.customer;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.person.ShareQrCodeActivity;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cainiao.wireless.sdk.router.Router;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stub.backend.CustomersEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

/** Job 8: a protocol customer's month send code is shown as its QR code; a business customer's month is exported. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMonthTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        backend.state.keySet().removeIf(key -> key.startsWith("customers.") || key.startsWith("orders."));
        CustomersEndpoints.register(backend);
        loginCourier();
    }

    @Test
    public void monthSendCodeIsTheQrOfTheCustomerCode() throws Exception {
        MonthSendCodeActivity code = monthSendCode("M20240001");
        assertEquals("M20240001", qrText(code.findViewById(R.id.iv_qrCode)));
    }

    /** A protocol customer with that card code, its detail opened and its month send code tapped. */
    private MonthSendCodeActivity monthSendCode(String cardCode) {
        JSONObject c = new JSONObject();
        c.put("customerName", "华新服装厂");
        c.put("customerCode", cardCode);
        c.put("auditStatus", "0");
        c.put("province", "上海市");
        String id = CustomersEndpoints.addProtocolCustomer(backend, c).getString("id");
        // The route carries both the id and the card code, and open then takes the detail intent
        // it started.
        Router.getInstance().build("/sto/client/protocol/examine").paramString("id", id).paramString("code", cardCode).route();
        ProtocolCustomerDetailsActivity detail = open(ProtocolCustomerDetailsActivity.class);
        // Waits until the detail has attached a fragment before tapping the QR icon.
        waitFor(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        tap(detail.findViewById(R.id.iv_qrCode));
        return open(MonthSendCodeActivity.class);
    }

    /** The text of the QR image the view shows once it has loaded. */
    private static String qrText(ImageView qr) throws Exception {
        // getCurrent unwraps a drawable that may hold another. The wait ends only once a Glide
        // bitmap drawable is there.
        waitFor(() -> qr.getDrawable() != null && qr.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        Bitmap bitmap = ((GlideBitmapDrawable) qr.getDrawable().getCurrent()).getBitmap();
        // Copies the pixels row by row, with the width as stride, into the luminance source that
        // ZXing binarizes and decodes. decode throws if it finds no QR code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedMonthSendCodeIsTheQrOfTheCustomerCode() throws Exception {
        // Uses a different card code from the first test, so a match cannot come from the other
        // case.
        MonthSendCodeActivity code = monthSendCode("K5710001");
        // Share opens a dialog, and its friend option starts ShareQrCodeActivity.
        tap(code.findViewById(R.id.shareAction));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_weChatFriend));
        ShareQrCodeActivity share = open(ShareQrCodeActivity.class);
        // the share screen scales the stand-in's image to its width, which needs real drawing
        assertEquals("K5710001", qrText(share.findViewById(R.id.iv_qrCode)));
    }

    private String order(String senderMobile, int monthsAgo) {
        JSONObject sender = new JSONObject();
        sender.put("name", "张老板");
        sender.put("mobile", senderMobile);
        JSONObject receiver = new JSONObject();
        receiver.put("name", "李四");
        receiver.put("mobile", "13900000002");
        JSONObject request = new JSONObject();
        request.put("sender", sender);
        request.put("receiver", receiver);
        JSONObject o = OrdersEndpoints.addOrder(backend, request);
        // Dates the order monthsAgo months before now: 0 keeps it in the current month and 1 moves
        // it into the previous one.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -monthsAgo);
        // orderDate is set on the object addOrder returned, so the export sees it only if that
        // object is the stored order.
        o.put("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.getTime()));
        return o.getString("orderId");
    }

    @Test
    public void exportOfACustomersMonthHoldsItsOrders() {
        JSONObject c = new JSONObject();
        c.put("name", "华新服装厂");
        c.put("mobile", "13600000004");
        String customerId = CustomersEndpoints.addBusinessCustomer(backend, c).getString("customerId");
        // Of the three orders, only the first matches both the customer's mobile and the current
        // month, so only its id may appear in the export.
        String thisMonth = order("13600000004", 0);
        String lastMonth = order("13600000004", 1);
        String other = order("13600000009", 0);

        Router.getInstance().build("/sto/customer/business_detail").paramString("customerId", customerId).route();
        BusinessCustomerDetailActivity detail = open(BusinessCustomerDetailActivity.class);
        tap(detail.findViewById(R.id.rl_export));
        BusinessCustomerExportActivity export = open(BusinessCustomerExportActivity.class);
        tap(export.findViewById(R.id.btn_confirm));
        // Waits for one export entry and its toast; the export content is then searched for order
        // ids.
        waitFor(() -> OrdersEndpoints.exports(backend).size() == 1);
        waitFor(() -> "已加入下载队列，请至下载中心查看".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String file = OrdersEndpoints.exports(backend).get(0).getString("content");
        assertTrue(file.contains(thisMonth));
        assertFalse(file.contains(lastMonth));
        assertFalse(file.contains(other));
    }
}
