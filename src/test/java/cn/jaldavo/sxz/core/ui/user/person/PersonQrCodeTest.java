/*
 * Robolectric tests for the personal-data screen and the two QR code screens. setUp gives each
 * test a fresh backend with the user endpoints and logs in an employee whose real name is set and
 * verified. Each test builds an activity, reads its views, and turns the QR image back into text
 * to compare with PROTOCOL_URL. The last test serves the QR as a PNG through an endpoint held by a
 * latch, so the image arrives late. It then decodes the finished share card bitmap with ZXing's
 * reader.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.user.SubAccountQualityTest.qrText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 1: personal data shown and the avatar changed; the protocol-customer and share QR codes made with ZXing. */
@RunWith(RobolectricTestRunner.class)
public class PersonQrCodeTest {
    /**
     * The link every QR test expects to read back. It is served by the backend in one test, passed
     * as an intent extra in another, and drawn to a PNG in the last.
     */
    private static final String PROTOCOL_URL = "https://sxz.example/protocol?emp=1234560012";
    private StubBackend backend;

    @Before
    public void setUp() {
        // setUp runs before each test, so every test gets a new backend from backend() with the
        // user endpoints registered on it.
        backend = backend();
        UserEndpoints.register(backend);
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        employee.put("id", "u1");
        User user = user(employee);
        user.setRealName("张三");
        // A status of "1" with a real name set is what the first test expects to turn the
        // realNameAction row into the verified text that carries the name.
        user.setRealNameStatus("1");
        LoginUserManager.getInstance().setUser(user);
    }

    /**
     * Each data row is a ViewGroup whose third child, at index 2, is the TextView holding the
     * value; rows with another layout do not fit this helper.
     */
    private static String content(ViewGroup row) {
        return ((TextView) row.getChildAt(2)).getText().toString();
    }

    @Test
    public void personalDataIsShownAndTheAvatarChanged() {
        PersonDataActivity screen = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        assertEquals("张三", content(screen.findViewById(R.id.tv_personName)));
        assertEquals("已认证(张三)", content(screen.findViewById(R.id.realNameAction)));
        assertEquals("测试网点", content(screen.findViewById(R.id.tv_websiteName)));

        screen.updateUserAvatar("pic/avatar-1.jpg");
        // The avatar update finishes asynchronously, so the test waits for the logged-in user's
        // avatar to change. Only then does it check that the backend's profile map got the same
        // path.
        waitFor(() -> "pic/avatar-1.jpg".equals(LoginUserManager.getInstance().getUser().getAvatar()));
        assertEquals("pic/avatar-1.jpg", UserEndpoints.map(backend, "profile").get("avatar"));

        tap(screen.findViewById(R.id.personCodeAction));
        // Under Robolectric the tap only records the started intent, so the check reads the
        // component class of the next started activity rather than a running screen.
        assertEquals(PersonQRCodeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void protocolCustomerQrCodeHoldsTheBackendsLink() throws Exception {
        UserEndpoints.put(backend, "face-sxz/protocol/customer/qrCode", PROTOCOL_URL);
        // The protocol endpoint is set to return PROTOCOL_URL before the activity is built, and
        // CODE_TYPE true asks for the protocol-customer page.
        PersonQRCodeActivity screen = Robolectric.buildActivity(PersonQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonQRCodeActivity.class)
                        .putExtra(PersonQRCodeActivity.CODE_TYPE, true)).setup().get();
        ProtocolCustomerCodeFragment page = null;
        // The loop keeps the last ProtocolCustomerCodeFragment among the attached fragments; if
        // there is none, page stays null and the next line fails.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProtocolCustomerCodeFragment) {
                page = (ProtocolCustomerCodeFragment) f;
            }
        }
        assertEquals("张三", ((TextView) page.getView().findViewById(R.id.tv_name)).getText().toString());
        ImageView qr = page.getView().findViewById(R.id.iv_qrCode);
        // The QR bitmap is only drawn after the link comes back, so the test waits for a
        // BitmapDrawable before decoding it.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(PROTOCOL_URL, qrText(qr));
    }

    @Test
    public void shareCardDrawsTheProtocolQrCode() throws Exception {
        ShareQrCodeActivity share = Robolectric.buildActivity(ShareQrCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareQrCodeActivity.class)
                        .putExtra(ShareQrCodeActivity.SHOW_PROTOCOL, true)
                        .putExtra(ShareQrCodeActivity.QR_CODE_URL, PROTOCOL_URL)
                        .putExtra(ShareQrCodeActivity.PERSON_NAME, "张三")
                        .putExtra(ShareQrCodeActivity.PERSON_PHONE, "13800000001")
                        .putExtra(ShareQrCodeActivity.PERSON_COMPANYNAME, "测试网点")).setup().get();
        // The name and the phone are joined by two spaces in personName, while the company name is
        // shown in the view with the id phoneNum.
        assertEquals("张三  13800000001", ((TextView) share.findViewById(R.id.personName)).getText().toString());
        assertEquals("测试网点", ((TextView) share.findViewById(R.id.phoneNum)).getText().toString());
        ImageView qr = share.findViewById(R.id.iv_qrCode);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(PROTOCOL_URL, qrText(qr));
    }

    /**
     * NATIVE graphics mode makes bitmaps hold real pixels, which PNG compression and QR decoding
     * both need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedCardHoldsTheQrCodeThatLoadsLate() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The expected QR is drawn at 380 pixels and kept as PNG bytes for the endpoint to serve.
        QrCodeUtils.createQRCodeBitmap(PROTOCOL_URL, 380).compress(Bitmap.CompressFormat.PNG, 100, png);
        CountDownLatch network = new CountDownLatch(1);
        backend.register("qr/late.png", r -> {
            // The response waits on the latch, for at most 5 seconds, so the image reaches the
            // activity only after countDown.
            network.await(5, TimeUnit.SECONDS);
            return png.toByteArray();
        });
        ShareQrCodeActivity share = Robolectric.buildActivity(ShareQrCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareQrCodeActivity.class)
                        .putExtra(ShareQrCodeActivity.QR_CODE_URL, backend.baseUrl() + "qr/late.png")
                        .putExtra(ShareQrCodeActivity.PERSON_NAME, "张三")).setup().get();
        // Half a second of main-looper time runs while the image is still held back, so the card
        // is laid out before the QR exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the image takes longer than that
        network.countDown();
        waitFor(() -> share.ivQrCode.getDrawable() != null);
        // A second idle lets the card bitmap be drawn again now that ivQrCode holds the late
        // image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Reading mBitmap's pixels into an RGBLuminanceSource and decoding them shows that the
        // late QR ended up in the shared card, not only in ivQrCode.
        Bitmap card = share.mBitmap;
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels);
        assertEquals(PROTOCOL_URL, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
