/*
 * Uploads drafts of arrive scans from the drafts screen, using rows that arrive builds with a send
 * status and an error text. The first test inserts one unsent scan and one failed scan, and
 * expects both waybills uploaded with no unsent or failed rows left. The second test inserts two
 * unsent scans and picks one on the arrive tab. It then moves to the next tab and back, picks the
 * other and uploads, expecting only that second pick to be sent.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.scan.db.engine.ExpressArriveDbEngine;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.data.ScanDataDraftActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DraftUploadTest {
    /**
     * Default user code that arrive writes; the second test sets its own code on each row.
     */
    private static final String COURIER = "900001019";


    /** Job 9: drafts (a scan not yet sent and one whose upload failed) are uploaded again from the drafts screen. */
    @Test
    public void draftsAndFailedScansAreUploadedAgain() {
        StubBackend b = ScanTestSupport.start(COURIER);
        ExpressArriveDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
        // Status "0" with no error is the unsent draft; the next row, with status "2" and an error
        // text, is the failed one.
        engine.insert(arrive(engine, "d1", "773000000000091", "0", null));
        engine.insert(arrive(engine, "d2", "773000000000092", "2", "服务繁忙"));

        ScanDataDraftActivity activity = Robolectric.buildActivity(ScanDataDraftActivity.class).setup().get();
        activity.findViewById(R.id.tvUpload).performClick();

        List<JSONObject> uploaded = b.state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList::new);
        // Both rows go to the foundations upload endpoint, not to the trail endpoint the scan
        // screens use.
        waitFor(() -> uploaded.size() == 2);
        // Compared as sets, so the upload order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("773000000000091", "773000000000092")),
                uploaded.stream().map(record -> record.getString("waybillNo")).collect(Collectors.toSet()));
        // Both counts reaching 0 shows that each row was marked as sent after the upload.
        waitFor(() -> engine.getNoUploadCount(COURIER) == 0 && engine.getLoadErrorCount(COURIER) == 0);
    }

    /** Job 9: a draft picked before the user looks at another op's tab and comes back is not uploaded with the one picked after. */
    @Test
    public void onlyTheDraftPickedOnReturnIsUploaded() {
        // A separate courier code keeps this test's drafts apart from those written for COURIER.
        StubBackend b = ScanTestSupport.start("900001064");
        ExpressArriveDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
        for (String[] draft : new String[][]{{"d3", "773000000000093"}, {"d4", "773000000000094"}}) {
            ExpressArrive scan = arrive(engine, draft[0], draft[1], "0", null);
            // arrive writes COURIER as the user code, so the code is set again here.
            scan.setUserCode("900001064");
            engine.insert(scan);
        }

        ScanDataDraftActivity activity = Robolectric.buildActivity(ScanDataDraftActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.viewPager);
        // The arrive tab's page is its op code's index in opCodes plus 1; for example, index 2
        // gives page 3.
        int arrivePage = ScanDataDraftActivity.opCodes.indexOf("520") + 1;
        pages.setCurrentItem(arrivePage);
        // instantiateItem on a pager adapter returns the fragment already made for that page,
        // which gives the arrive tab's draft list.
        RecyclerView drafts = ((Fragment) pages.getAdapter().instantiateItem(pages, arrivePage)).getView().findViewById(R.id.rcvDraft);
        waitFor(() -> rows(drafts) == 2);
        layOut(drafts);
        // Picks the first draft before the tab is left.
        tap(drafts.getChildAt(0).findViewById(R.id.flSelectAll));
        // After moving to the next tab and back, the rows are awaited and laid out again before
        // the next pick.
        pages.setCurrentItem(arrivePage + 1);
        pages.setCurrentItem(arrivePage);
        waitFor(() -> rows(drafts) == 2);
        layOut(drafts);
        // Picks the second draft; the pick made before the tab change must not be counted with it.
        tap(drafts.getChildAt(1).findViewById(R.id.flSelectAll));
        activity.findViewById(R.id.tvUpload).performClick();

        List<JSONObject> uploaded = b.state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList::new);
        // Waits until at least one of the two drafts has been sent, then checks that there is one
        // upload and one draft left.
        waitFor(() -> engine.getNoUploadCount("900001064") < 2);
        assertEquals(1, uploaded.size());
        assertEquals(1, engine.getNoUploadCount("900001064"));
    }

    /**
     * Builds an unsaved arrive row for COURIER at org 900001 with the engine's op code; status and
     * error set the draft state, and uuid keeps rows apart.
     */
    private static ExpressArrive arrive(ExpressArriveDbEngine engine, String uuid, String waybillNo, String status, String error) {
        ExpressArrive s = engine.getNewEntity();
        s.setUuid(uuid);
        s.setWaybillNo(waybillNo);
        s.setUserCode(COURIER);
        s.setOrgCode("900001");
        s.setOpCode(engine.getOpCode());
        s.setSendStatus(status);
        s.setErrorDescription(error);
        // The scan time comes from TimeSyncManager's server time, not from the device clock.
        s.setScanTime(TimeSyncManager.getInstance(RuntimeEnvironment.getApplication()).getServerTime());
        return s;
    }
}
