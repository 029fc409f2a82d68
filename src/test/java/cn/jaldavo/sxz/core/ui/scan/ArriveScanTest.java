/*
 * Checks the arrive scan flow against the scan endpoints for a courier started through
 * ScanTestSupport. Two waybills are scanned into the list and the server is set to refuse the
 * second. After upload, only the first appears in the uploaded list, while the second stays in the
 * arrive table and is counted as a load error.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.scan.db.engine.ExpressArriveDbEngine;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.arrive.ScanArriveActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ArriveScanTest {
    /**
     * Courier code passed to ScanTestSupport.start and used to count that courier's failed scans.
     */
    private static final String COURIER = "900001012";


    /**
     * Job 3: arrived waybills are listed, saved as arrive scans and uploaded; one the server
     * refuses stays in the DB as failed, the other is uploaded.
     */
    @Test
    public void arrivedWaybillsAreUploadedAndARefusedOneIsKept() {
        StubBackend b = ScanTestSupport.start(COURIER);
        // Puts ...022 in the set of numbers the trail endpoint refuses.
        b.state(ScanEndpoints.TRAIL_REFUSED, ConcurrentHashMap::newKeySet).add("773000000000022");

        ScanArriveActivity activity = Robolectric.buildActivity(ScanArriveActivity.class).setup().get();
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "773000000000021");
        // Each scan is awaited before the next one, so the list grows from 1 row to 2.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ScanTestSupport.scan(activity, waybill, "773000000000022");
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.btn_upload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        // Only one record is expected, because the refused waybill does not reach the uploaded
        // list.
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000021", uploaded.get(0).getString("waybillNo"));
        ExpressArriveDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
        // The refused scan counts as a failure for this courier, 1 of the 2 scanned.
        waitFor(() -> engine.getLoadErrorCount(COURIER) == 1);
        // Exactly one row for the refused number under the arrive op code shows that it was kept
        // and not duplicated.
        assertEquals(1, engine.getEntityByOpCodeAndNo(engine.getOpCode(), "773000000000022").size());
    }
}
