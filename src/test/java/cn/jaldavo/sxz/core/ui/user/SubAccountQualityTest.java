/*
 * Robolectric tests for the sub-account, quality center and loss screens, each run against a
 * backend from backend() with a logged-in employee. setUp registers the user endpoints and stores
 * the employee before every test. The first test adds a sub-account through its confirm dialog,
 * reads the invitation the backend recorded, and checks that the QR image on the next screen
 * decodes to that invitation's code via qrText. The other two tests seed scan and loss records
 * straight into backend state, open the screens, and wait for the counts and rows those screens
 * fetch.
 */
package cn.jaldavo.sxz.core.ui.user;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.user.report.ReportTest.scan;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LoseListDetailInfo;
import cn.jaldavo.sxz.core.bean.QuarterLoseDateInfo;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 5: a sub-account is added and its invitation shown as a QR code; the quality screens count the day's scans and the quarter's losses. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountQualityTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        // Each test gets its backend here. The user endpoints registered next own the
        // "invitations" and "losses" lists that the tests read and seed.
        backend = backend();
        UserEndpoints.register(backend);
        // The first two arguments make up the employee code: later assertions expect "123456" +
        // "0012" = "1234560012".
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        employee.put("id", "u1");
        // Setting the user on the manager singleton logs the employee in without going through a
        // login screen.
        LoginUserManager.getInstance().setUser(user(employee));
    }

    /** The text of the QR code an image view shows. */
    public static String qrText(ImageView view) throws Exception {
        // The cast needs the view to hold a BitmapDrawable, so callers wait for that type before
        // calling this.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The array holds one ARGB int per pixel, width × height in all. The getPixels call uses
        // the width as the row stride, so rows are packed with no gaps.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance values into black and white. decode throws if it
        // finds no QR code, and that exception fails the test through the throws clause.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void addedSubAccountShowsItsInvitationAsQrCode() throws Exception {
        SubAccountActivity screen = Robolectric.buildActivity(SubAccountActivity.class).setup().get();
        // The employee code is shown as the two parts joined together.
        assertEquals("1234560012", ((TextView) screen.findViewById(R.id.tv_empcode)).getText().toString());

        tap(screen.findViewById(R.id.addAction));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Confirming the dialog sends the request asynchronously, so the test waits until exactly
        // one invitation is stored before reading it.
        waitFor(() -> UserEndpoints.list(backend, "invitations").size() == 1);
        JSONObject invitation = UserEndpoints.list(backend, "invitations").get(0);
        assertEquals("小件员", invitation.getString("staffType"));

        // A one-element array lets the lambda below store the intent, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so this loop keeps polling until
        // the screen has started the next activity.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SubAccountQrCodeActivity.class.getName(), next[0].getComponent().getClassName());
        // The QR screen is built from the captured intent, so it gets the extras the sub-account
        // screen put there.
        SubAccountQrCodeActivity qr = Robolectric.buildActivity(SubAccountQrCodeActivity.class, next[0]).setup().get();
        // The label is a full-width colon, then the invitation's laborDuration, then "天有效".
        assertEquals("：" + invitation.getString("laborDuration") + "天有效", ((TextView) qr.findViewById(R.id.tv_time)).getText().toString());
        ImageView image = qr.findViewById(R.id.iv_image);
        // The QR bitmap arrives after setup, so decoding waits until the image holds a
        // BitmapDrawable.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(invitation.getString("code"), qrText(image));
    }

    @Test
    public void qualityFiguresAndLossRanksAreCountedForTheDay() {
        // state returns the stored list for the key, or creates a CopyOnWriteArrayList if there is
        // none. Clearing it removes scans left by other tests.
        List<JSONObject> scans = backend.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        scans.clear();
        // Two scans are dated two days back and one is dated today. The center opens on the day
        // two days back, so its delivery figure should be 2 and not 3.
        scans.add(scan("710", DateUtils.getPastDate(2), "张三"));
        scans.add(scan("710", DateUtils.getPastDate(2), "张三"));
        scans.add(scan("710", DateUtils.getPastDate(0), "张三"));
        JSONObject loss = new JSONObject();
        // opEmpCode matches the logged-in employee's code "1234560012".
        loss.put("opEmpCode", "1234560012");
        loss.put("waybillNo", "773000000000099");
        loss.put("complainTime", StubBackend.now());
        loss.put("typeName", "破损");
        loss.put("stationName", "测试网点");
        // The losses list is cleared first, so the one seeded loss is the only one the screens
        // see.
        UserEndpoints.list(backend, "losses").clear();
        UserEndpoints.list(backend, "losses").add(loss);

        // the center opens on the day before yesterday
        QulityCenterActivity center = Robolectric.buildActivity(QulityCenterActivity.class).setup().get();
        TextView delivery = center.findViewById(R.id.tv_value_delivery);
        waitFor(() -> "2".equals(delivery.getText().toString()));
        assertEquals("派件量", ((TextView) center.findViewById(R.id.tv_title_delivery)).getText().toString());

        LoseQualityActivity lose = Robolectric.buildActivity(LoseQualityActivity.class).setup().get();
        RecyclerView ranks = lose.findViewById(R.id.recycler_list);
        waitFor(() -> rows(ranks) == 1);
        // The single rank row takes its station name from the seeded loss's stationName.
        assertEquals("测试网点", ((QuarterLoseDateInfo.RankRecoders) ((BaseQuickAdapter<?, ?>) ranks.getAdapter()).getData().get(0)).getStationName());
    }

    @Test
    public void lossesOfTheMonthAreListedOnTheDetailsTab() {
        JSONObject loss = new JSONObject();
        loss.put("opEmpCode", "1234560012");
        loss.put("waybillNo", "773000000000098");
        loss.put("complainTime", StubBackend.now());
        loss.put("typeName", "破损");
        UserEndpoints.list(backend, "losses").clear();
        UserEndpoints.list(backend, "losses").add(loss);

        // The loss screen's list tab fetches the same "losses" list; only the waybill number is
        // checked here.
        LoseQualityActivity lose = Robolectric.buildActivity(LoseQualityActivity.class).setup().get();
        ((TabLayout) lose.findViewById(R.id.sto_scan_tab_segment)).getTabAt(1).select();
        // Selecting the tab attaches its fragment; this always-true wait lets pending work run
        // before the fragment list is searched.
        waitFor(() -> true);
        RecyclerView details = null;
        // The details list sits in the LoseQualityListFragment's view, so the activity's fragments
        // are searched for it.
        for (Fragment f : lose.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoseQualityListFragment) {
                details = f.getView().findViewById(R.id.recycler_list);
            }
        }
        // The result is copied into a final local so the lambda below can capture it.
        RecyclerView list = details;
        waitFor(() -> rows(list) == 1);
        assertEquals("773000000000098", ((LoseListDetailInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getWaybillNo());
    }
}
