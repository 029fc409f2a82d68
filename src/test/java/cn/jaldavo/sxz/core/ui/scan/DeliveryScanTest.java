/*
 * Runs a delivery scan for one courier and checks that the upload carries that courier's code as
 * empCode. The screen shows a delivery person as soon as it opens. One waybill is then scanned,
 * the list is awaited, and the upload button sends the scan to the trail endpoint.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.delivery.ScanDeliveryActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DeliveryScanTest {
    /**
     * Code under which ScanTestSupport starts the session; the uploaded empCode must equal it.
     */
    private static final String COURIER = "900001014";


    /** Job 4: a delivery scan is uploaded with the courier chosen as the delivering employee. */
    @Test
    public void aDeliveredWaybillCarriesTheEmployee() {
        StubBackend b = ScanTestSupport.start(COURIER);

        ScanDeliveryActivity activity = Robolectric.buildActivity(ScanDeliveryActivity.class).setup().get();
        // Checked before any scan, so the delivery person is filled in when the screen opens.
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvDeliveryPerson)).getText().toString());
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "773000000000041");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.btn_upload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        // Waits for exactly one upload before reading its fields.
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000041", uploaded.get(0).getString("waybillNo"));
        // An empCode equal to COURIER shows that the chosen employee is sent with the scan.
        assertEquals(COURIER, uploaded.get(0).getString("empCode"));
    }
}
