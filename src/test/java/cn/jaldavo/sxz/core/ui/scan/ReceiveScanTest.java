/*
 * Drives the receive screen, the customs receive screen and the scale settings under Robolectric,
 * each test logged in with its own courier through ScanTestSupport.start. Waybills enter through
 * ScanTestSupport.scan, which sets the text and sends the editor's done action. The tests then
 * wait on the list adapter, the temp table or the latest toast before they assert. Each upload is
 * checked twice: in the records the backend keeps under an endpoint key, and in the scan table the
 * screen saves into.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.scan.db.engine.ExpressReceiveDbEngine;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;
import cn.jaldavo.sxz.core.ui.scan.receive.BlueWeightSettingActivity;
import cn.jaldavo.sxz.core.ui.scan.receive.ScanCustomsReceiveActivity;
import cn.jaldavo.sxz.core.ui.scan.receive.ScanReceiveActivity;
import cn.jaldavo.sxz.base.data.rule.ScanRuleDownload;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
import stub.backend.FoundationsEndpoints;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;
import cn.jaldavo.android.http.utils.GsonUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ReceiveScanTest {
    /**
     * Used only by the first test; the other two tests pass their own courier numbers as literals.
     */
    private static final String COURIER = "900001011";


    /**
     * Job 1: a scanned waybill passes the waybill rules, is listed and kept in the temp table; on
     * upload it is saved with its weight and customer and reaches the backend. A number outside
     * the rules is refused with the rule's message, and a repeated one is flagged.
     */
    @Test
    public void aReceivedWaybillIsCheckedListedSavedAndUploaded() {
        StubBackend b = ScanTestSupport.start(COURIER);
        CustomerBean customer = new CustomerBean();
        customer.setCustomerCode("C0001");
        customer.setCustomerName("测试客户");
        // Stored under the screen's customer key before the activity is built, so the screen
        // starts with C0001 chosen; the saved row is expected to carry that code.
        ScanLocalCache.getInstance().beanToJsonString(ScanReceiveActivity.CUSTOMER_KEY, GsonUtils.toJson(customer));

        ScanReceiveActivity activity = Robolectric.buildActivity(ScanReceiveActivity.class).setup().get();
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        EditText weight = activity.findViewById(R.id.etWeight);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);

        // The weight is typed before the scan, and the saved row is expected to hold the text
        // "2.5" exactly as typed.
        weight.setText("2.5");
        // Passes the rule ^77[0-9]{13}$ set in ScanTestSupport: 77 followed by 13 digits, 15
        // characters in all.
        ScanTestSupport.scan(activity, waybill, "773000000000011");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The temp table is keyed by the screen's op code, so the code is read back here rather
        // than written out.
        String opCode = ((BaseScanActivity) activity).getOpCode();
        assertTrue(ScanDataTempDbEngine.getInstance(activity).contains(opCode, "773000000000011"));

        // Five digits fail the 15-digit rule, so the wait expects the refusal toast and no new
        // row.
        ScanTestSupport.scan(activity, waybill, "12345");
        waitFor(() -> "非法条码".equals(ScanTestSupport.lastToast()));
        // The same number scanned again must raise the duplicate toast and leave the list at one
        // row.
        ScanTestSupport.scan(activity, waybill, "773000000000011");
        waitFor(() -> "单号重复".equals(ScanTestSupport.lastToast()));
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_upload).performClick();
        // The list of trail records the backend has received; waitFor polls its size until the
        // upload arrives.
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000011", uploaded.get(0).getString("waybillNo"));
        // Exactly one row for this op code and number shows that the upload saved the scan once.
        List<ExpressReceive> saved = DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getEntityByOpCodeAndNo(opCode, "773000000000011");
        assertEquals(1, saved.size());
        assertEquals("2.5", saved.get(0).getInputWeight());
        assertEquals("C0001", saved.get(0).getCustomCode());
    }

    /** Job 1: customs waybills (55…) scanned on the customs receive screen are stored and reach the backend on upload. */
    @Test
    public void customsWaybillsAreStoredAndUploaded() {
        StubBackend b = ScanTestSupport.start("900001012");
        JSONObject customs = new JSONObject();
        customs.put("ruleType", 1);
        // 55 followed by 11 digits, 13 in all, so 5500000000011 and 5500000000012 both pass.
        customs.put("codeRegular", "^55[0-9]{11}$");
        b.state(FoundationsEndpoints.SCAN_RULES, JSONArray::new).add(customs);
        // Downloads the rules again so the added customs rule is loaded after start already
        // fetched the 77 rule.
        new ScanRuleDownload().down();

        // Opened by its route, so the test also checks that the route resolves to this activity
        // class.
        ScanCustomsReceiveActivity activity = ScanTestSupport.open("/sto/scan/clearance_collect", ScanCustomsReceiveActivity.class, null);
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "5500000000011");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ScanTestSupport.scan(activity, waybill, "5500000000012");
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.btn_upload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.CUSTOMS_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 2);
        // The assertions expect the later scan first: 5500000000012 at index 0 and 5500000000011
        // at index 1.
        assertEquals("5500000000012", uploaded.get(0).getString("waybillNo"));
        assertEquals("5500000000011", uploaded.get(1).getString("waybillNo"));
        CustomsReceiveDbEngine saved = DbEngineUtils.getScanDbEngine(CustomsReceiveDbEngine.class);
        // q_g_l_j is the op code this screen stores under; after the upload the row is in the
        // customs table and the temp rows for it are gone.
        assertEquals(1, saved.getEntityByOpCodeAndNo("q_g_l_j", "5500000000011").size());
        assertTrue(ScanDataTempDbEngine.getInstance(activity).query("q_g_l_j").isEmpty());
    }

    /** Job 1: a maximum weight typed with two dots is not taken on the scale settings; the stored maximum stays. */
    @Test
    public void aMaximumWeightThatIsNoNumberLeavesTheStoredOne() {
        ScanTestSupport.start("900001063");
        BlueWeightSettingActivity settings = Robolectric.buildActivity(BlueWeightSettingActivity.class).setup().get();
        // Read before any change, so the test compares against whatever maximum the manager starts
        // with.
        float stored = BluetoothWeightManager.getInstance().getMaxWeight();
        tap(settings.findViewById(R.id.hcl_set_maxWeight));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.qmui_dialog_edit_input)).setText("12..5");
        // "12..5" has two dots and is no number, so confirming must leave getMaxWeight as it was;
        // the zero delta demands the exact same float.
        tap(findText(dialog.getWindow().getDecorView(), "确定"));
        assertEquals(stored, BluetoothWeightManager.getInstance().getMaxWeight(), 0f);
    }
}
