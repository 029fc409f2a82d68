/*
 * Robolectric tests of the eBay batch screen. Each test starts the stub backend for a courier and
 * opens AddBatchActivity with a car number. It feeds bags by typing with a simulated Done action
 * or through the camera screen, and waits on the list's adapter count. It then checks what the
 * stub recorded under ScanEndpoints keys and what the local batch table holds. The batch table
 * persists across tests, so the tests that leave an open batch set its status to "2" before
 * ending; the first test expects exactly one open batch.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.scan.db.engine.BitchDispatchDbEngine;
import cn.jaldavo.scan.db.table.BitchDispatch;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.ebay.AddBatchActivity;
import cn.jaldavo.sxz.core.ui.scan.ebay.BatchScanActivity;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class EbayBatchTest {
    /**
     * Used by the first test only; the other two start the stub under their own courier numbers.
     */
    private static final String COURIER = "900001018";


    /** Job 8: bags scanned into a new batch of a car are accepted by the eBay service and kept as an open batch; a refused bag is not added. */
    @Test
    public void bagsAreScannedIntoANewBatch() {
        // The returned stub is read and seeded through state(key, factory), which yields the
        // collection kept under that key.
        StubBackend b = ScanTestSupport.start(COURIER);
        // The second bag is put in the refused set before any scan, so only the first bag should
        // be accepted.
        b.state(ScanEndpoints.EBAY_REFUSED, ConcurrentHashMap::newKeySet).add("GJ00000000002");
        // This car number is later checked as the vehicleId sent to the stub and as the car number
        // of the stored batch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBatchActivity.class).putExtra("batch_car_no", "沪A12345");
        AddBatchActivity activity = Robolectric.buildActivity(AddBatchActivity.class, intent).setup().get();
        EditText bag = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);

        bag.setText("GJ00000000001");
        // Calling onEditorAction with IME_ACTION_DONE simulates pressing Done on the keyboard,
        // which submits the typed bag.
        activity.onEditorAction(bag, EditorInfo.IME_ACTION_DONE, null);
        // Waiting for the first row keeps the second scan from starting before the first round
        // trip ends.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        bag.setText("GJ00000000002");
        activity.onEditorAction(bag, EditorInfo.IME_ACTION_DONE, null);
        // A refused bag adds no row to wait for, so the test waits for a dialog to show, then
        // checks that the list still holds one row.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getAdapter().getItemCount());

        // Only the accepted bag appears here, and it carries the car number as vehicleId.
        List<JSONObject> bags = b.state(ScanEndpoints.EBAY_BAGS, CopyOnWriteArrayList::new);
        assertEquals(1, bags.size());
        assertEquals("沪A12345", bags.get(0).getString("vehicleId"));
        // The count of one holds only if the other tests have closed their batches, since the
        // table outlives each test.
        List<BitchDispatch> open = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).getNoSuccessData();
        assertEquals(1, open.size());
        assertEquals("GJ00000000001", open.get(0).getBagNos());
        assertEquals("沪A12345", open.get(0).getCarNo());
    }

    /** Job 8: a bag scanned with the camera and a bag typed after it on the batch screen are both kept in the batch. */
    @Test
    public void cameraAndTypedBagsAreKeptInOneBatch() {
        ScanTestSupport.start("900001062");
        // The camera permission is granted so that tapping the scan icon starts the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBatchActivity.class).putExtra("batch_car_no", "沪B54321");
        AddBatchActivity activity = Robolectric.buildActivity(AddBatchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        activity.findViewById(R.id.iv_scan_receiver).performClick();
        // The camera activity is built from the intent the batch screen actually started, so it
        // receives the same extras.
        BatchScanActivity camera = Robolectric.buildActivity(BatchScanActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The decoded string has 23 characters. The batch ends up holding GJ00000000031, which is
        // its first 13 characters.
        camera.scanSuccess("GJ000000000310000000000");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        EditText bag = activity.findViewById(R.id.etWaybillNo);
        bag.setText("GJ00000000032");
        activity.onEditorAction(bag, EditorInfo.IME_ACTION_DONE, null);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        BitchDispatchDbEngine batches = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class);
        // Filtering by car number picks this test's batch even if other open batches remain in the
        // table.
        BitchDispatch batch = batches.getNoSuccessData().stream().filter(open -> "沪B54321".equals(open.getCarNo())).findFirst().get();
        // Bag numbers are kept comma-joined in scan order: the camera bag first, the typed bag
        // second.
        assertEquals("GJ00000000031,GJ00000000032", batch.getBagNos());
        // The batch table outlives the test, and the other test counts the open batches.
        batch.setBitchStatus("2");
        batches.update(batch);
    }

    /** Job 8: a batch reopened from its record is completed under its own batch id, the one its bags were scanned into. */
    @Test
    public void aReopenedBatchIsCompletedUnderItsOwnId() {
        // The stub is kept to check its set of finished batch ids at the end.
        StubBackend b = ScanTestSupport.start("900001063");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBatchActivity.class).putExtra("batch_car_no", "沪C11111");
        AddBatchActivity activity = Robolectric.buildActivity(AddBatchActivity.class, intent).setup().get();
        EditText bag = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        bag.setText("GJ00000000041");
        activity.onEditorAction(bag, EditorInfo.IME_ACTION_DONE, null);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        BitchDispatchDbEngine batches = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class);
        // This stored record carries the batch id that the reopened screen must complete under.
        BitchDispatch batch = batches.getNoSuccessData().stream().filter(open -> "沪C11111".equals(open.getCarNo())).findFirst().get();

        // Passing the stored BitchDispatch under BATCH_ENTITY opens the existing batch rather than
        // a new one for a car number.
        intent = new Intent(RuntimeEnvironment.getApplication(), AddBatchActivity.class).putExtra(AddBatchActivity.BATCH_ENTITY, batch);
        AddBatchActivity reopened = Robolectric.buildActivity(AddBatchActivity.class, intent).setup().get();
        tap(reopened.findViewById(R.id.tvComplete));
        // The confirm dialog is kept so the later wait can tell a newer dialog apart from it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text inside the dialog's decor view.
        tap(findText(confirm.getWindow().getDecorView(), "确定"));
        // Either the screen closes on completion, or the server's refusal is shown.
        waitFor(() -> reopened.isFinishing() || ShadowDialog.getLatestDialog() instanceof QMUIDialog && ShadowDialog.getLatestDialog() != confirm);
        // In either outcome, the stub must have recorded the stored batch's own number as
        // finished.
        assertTrue(b.state(ScanEndpoints.EBAY_FINISHED, ConcurrentHashMap::newKeySet).contains(batch.getBitchNo()));
        // The batch table outlives the test, and the first test counts the open batches.
        batch.setBitchStatus("2");
        batches.update(batch);
    }
}
