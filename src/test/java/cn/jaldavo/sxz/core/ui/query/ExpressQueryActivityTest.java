/*
 * Drives the waybill query screen through Robolectric against the backend that QueryTestSupport
 * sets up, with scan rules accepting 77 plus 13 digits and one known waybill carrying two trace
 * nodes. The query helper builds the query activity with a number, waits until the next started
 * activity is the track screen, and consumes that intent, so each test reads the extras passed on.
 * One test opens the track screen directly on its second tab and compares the pager's height with
 * the issue page's measured height. Another shows that a too-short number gives a toast and starts
 * no screen.
 */
package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ExpressDetail;
import cn.jaldavo.sxz.core.ui.delivery.WaybillDetailsActivity;
import cn.jaldavo.sxz.core.ui.delivery.WaybillIssueFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 1: a waybill query opens the track screen with the waybill's trace nodes. */
@RunWith(RobolectricTestRunner.class)
public class ExpressQueryActivityTest {
    /**
     * Shadow of the test application, used to read the activities started during a test; it is set
     * again in each setUp.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        StubBackend backend = QueryTestSupport.backend();
        // The rules must be downloaded before any query: "12345" fails ^77[0-9]{13}$, while both
        // 15-digit numbers used here match it.
        QueryTestSupport.waybillRules(backend);
        // Registers the track path so the router's view intent resolves to WaybillDetailsActivity
        // through Robolectric's package manager.
        QueryTestSupport.route("/sto/waybill/track", WaybillDetailsActivity.class);
        // Only this number gets trace rows, and ...0002 is left unknown for the second test; the
        // row order here is the order the first test expects node 0 to keep.
        QueryEndpoints.addWaybill(backend, "773000000000001", new String[][]{
                {"派件", "2026-01-05 10:00:00", "快件正在派送"},
                {"收件", "2026-01-04 18:00:00", "快件已揽收"}});
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private Intent query(String waybillNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressQueryActivity.class)
                .putExtra(ExpressQueryActivity.WAY_BILL_NO, waybillNo);
        Robolectric.buildActivity(ExpressQueryActivity.class, intent).setup();
        // Peeking leaves the queue untouched, and getNextStartedActivity then removes the track
        // intent once it is at the head.
        waitFor(() -> app.peekNextStartedActivity() != null
                && WaybillDetailsActivity.class.getName().equals(app.peekNextStartedActivity().getComponent().getClassName()));
        return app.getNextStartedActivity();
    }

    @Test
    public void aKnownWaybillShowsItsTraceNodes() {
        Intent track = query("773000000000001");

        assertEquals("773000000000001", track.getStringExtra("waybillNo"));
        ArrayList<ExpressDetail.TraceListBean> nodes = track.getParcelableArrayListExtra("traceList");
        assertEquals(2, nodes.size());
        assertEquals("派件", nodes.get(0).getScanType());
    }

    @Test
    public void anUnknownWaybillOpensTheTrackScreenWithoutNodes() {
        Intent track = query("773000000000002");

        assertEquals("773000000000002", track.getStringExtra("waybillNo"));
        // An unknown waybill still opens the track screen, but with no traceList extra at all
        // rather than an empty list.
        assertFalse(track.hasExtra("traceList"));
    }

    /** The track screen opened on its issue tab (as the delivery detail opens it) takes that page's height. */
    @Test
    public void theTrackScreenOpenedOnItsIssueTabShowsThatPage() {
        Intent track = new Intent(RuntimeEnvironment.getApplication(), WaybillDetailsActivity.class)
                .putExtra("waybillNo", "773000000000001").putExtra("slelectIndex", 1);
        WaybillDetailsActivity screen = Robolectric.buildActivity(WaybillDetailsActivity.class, track).setup().get();
        // Waits until every dialog shown while loading has closed, then advances the main looper
        // one second so delayed layout work runs before measuring.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment issues = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WaybillIssueFragment).findFirst().get();
        View page = issues.getView();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Measures the page at the pager's exact width with an unbounded height, which gives the
        // height its content needs; the pager must end up with that height.
        page.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(page.getMeasuredHeight(), pager.getHeight());
    }

    @Test
    public void anInvalidNumberIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressQueryActivity.class)
                .putExtra(ExpressQueryActivity.WAY_BILL_NO, "12345");
        Robolectric.buildActivity(ExpressQueryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Both checks are needed: the toast shows that the number was rejected, and the empty
        // queue shows that no screen was started.
        assertEquals("请输入正确的运单号", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
    }
}
