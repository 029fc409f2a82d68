package cn.jaldavo.sxz.core.ui.user;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSON;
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
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 5: a sub-account is added and its invitation shown as a QR code; the quality screens fill from the backend. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountQualityTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        UserEndpoints.register(backend);
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        employee.put("id", "u1");
        LoginUserManager.getInstance().setUser(user(employee));
    }

    /** The text of the QR code an image view shows. */
    public static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void addedSubAccountShowsItsInvitationAsQrCode() throws Exception {
        SubAccountActivity screen = Robolectric.buildActivity(SubAccountActivity.class).setup().get();
        assertEquals("1234560012", ((TextView) screen.findViewById(R.id.tv_empcode)).getText().toString());

        tap(screen.findViewById(R.id.addAction));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitFor(() -> UserEndpoints.list(backend, "invitations").size() == 1);
        JSONObject invitation = UserEndpoints.list(backend, "invitations").get(0);
        assertEquals("小件员", invitation.getString("staffType"));

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SubAccountQrCodeActivity.class.getName(), next[0].getComponent().getClassName());
        SubAccountQrCodeActivity qr = Robolectric.buildActivity(SubAccountQrCodeActivity.class, next[0]).setup().get();
        assertEquals("：" + invitation.getString("laborDuration") + "天有效", ((TextView) qr.findViewById(R.id.tv_time)).getText().toString());
        ImageView image = qr.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(invitation.getString("code"), qrText(image));
    }

    @Test
    public void qualityFiguresAndLossRanksAreShown() {
        UserEndpoints.put(backend, "face-common/qualityCenter/getDetails",
                JSON.parse("{\"qualityData\":{\"deliveryCount\":{\"label\":\"派件量\",\"value\":\"12\"}}}"));
        UserEndpoints.put(backend, "app-service/forward/deliveryDomain/api/delivery/quality/type",
                JSON.parse("{\"lossTypeRecords\":[{\"typeName\":\"破损\",\"count\":3,\"percentRatio\":1.0}],"
                        + "\"rankRecords\":[{\"rank\":\"1\",\"stationName\":\"测试网点\",\"count\":\"3\"}]}"));

        QulityCenterActivity center = Robolectric.buildActivity(QulityCenterActivity.class).setup().get();
        TextView delivery = center.findViewById(R.id.tv_value_delivery);
        waitFor(() -> "12".equals(delivery.getText().toString()));
        assertEquals("派件量", ((TextView) center.findViewById(R.id.tv_title_delivery)).getText().toString());

        LoseQualityActivity lose = Robolectric.buildActivity(LoseQualityActivity.class).setup().get();
        RecyclerView ranks = lose.findViewById(R.id.recycler_list);
        waitFor(() -> rows(ranks) == 1);
    }
}
