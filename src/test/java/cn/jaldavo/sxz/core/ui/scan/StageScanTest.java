/*
 * Tests the stage scan in three flows: choosing a collect point by typing part of its name and
 * then through the chooser screen, refusing a waybill this courier delivered recently, and keeping
 * the delivery area when a switch is cancelled. point and area build the JSON records the backend
 * hands out for collect points and for delivery areas. Points are served per site under
 * AGENT_STATIONS keyed 900001, and areas are registered through DeliveryEndpoints before the
 * screen opens. The tests wait on list rows, toasts or dialogs, then check the stage upload
 * records or the temp rows under op code 720.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.SelectDeliveryTypeCache;
import cn.jaldavo.sxz.core.ui.scan.delivery.SelectDeliveryType;
import cn.jaldavo.sxz.core.ui.scan.stage.ScanStageActivity;
import cn.jaldavo.sxz.core.ui.scan.stage.StagePointActivity;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryAreaDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.DeliveryEndpoints;
import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class StageScanTest {

    private static JSONObject point(String code, String name, String type, String typeName) {
        JSONObject point = new JSONObject();
        point.put("agentStationCode", code);
        point.put("agentStationName", name);
        // The biz code is the code with a B in front, so YZ001 gives BYZ001.
        point.put("agentStationBizCode", "B" + code);
        point.put("agentStationType", type);
        point.put("agentStationTypeName", typeName);
        return point;
    }

    /**
     * Job 8: on the stage scan a collect point of the site is found by typing part of its name, and
     * another is picked in the chooser; two waybills then upload with the chosen point.
     */
    @Test
    public void twoWaybillsUploadWithTheChosenCollectPoint() {
        StubBackend b = ScanTestSupport.start("900001022");
        JSONArray points = new JSONArray();
        points.add(point("YZ001", "华新菜鸟驿站", "1", "驿站"));
        points.add(point("YZ002", "城东快递柜", "2", "快递柜"));
        // Points for site 900001, the site of courier 900001022.
        b.state(ScanEndpoints.AGENT_STATIONS, ConcurrentHashMap<String, JSONArray>::new).put("900001", points);

        ScanStageActivity stage = ScanTestSupport.open("/sto/scan/stage", ScanStageActivity.class, null);
        EditText collectPoint = stage.findViewById(R.id.etCollectPoint);
        RecyclerView found = stage.findViewById(R.id.rv_stage);
        // The field is focused before typing; the search is then expected to list only 华新菜鸟驿站 of
        // the two points.
        collectPoint.requestFocus();
        collectPoint.setText("华新");
        waitFor(() -> rows(found) == 1);
        layOut(found);
        // Tapping the row's ll puts the point's name into the field.
        tap(found.getChildAt(0).findViewById(R.id.ll));
        assertEquals("华新菜鸟驿站", collectPoint.getText().toString());

        // The chooser icon starts StagePointActivity for a result, which is built here from the
        // same intent.
        tap(stage.findViewById(R.id.iv_chose_collect_point));
        ShadowActivity.IntentForResult choose = shadowOf(stage).getNextStartedActivityForResult();
        StagePointActivity chooser = Robolectric.buildActivity(StagePointActivity.class, choose.intent).setup().get();
        RecyclerView all = chooser.findViewById(R.id.rv_stage);
        waitFor(() -> rows(all) == 2);
        layOut(all);
        // Row 1 of the two is 城东快递柜, code YZ002, type 2, and it replaces the point chosen by
        // typing.
        tap(all.getChildAt(1).findViewById(R.id.ll));
        shadowOf(stage).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("城东快递柜", collectPoint.getText().toString());

        EditText waybill = stage.findViewById(R.id.etWaybillNo);
        RecyclerView list = stage.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(stage, waybill, "773000000000101");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ScanTestSupport.scan(stage, waybill, "773000000000102");
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        tap(stage.findViewById(R.id.btn_upload));
        List<JSONObject> uploaded = b.state(ScanEndpoints.STAGE_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 2);
        // Every uploaded record must carry the chooser's point, not the one first picked by
        // typing.
        for (JSONObject record : uploaded) {
            assertEquals("YZ002", record.getString("agentStationCode"));
            assertEquals("2", record.getString("agentStationType"));
        }
        // After a successful upload the list is empty.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Job 8: a waybill that this courier delivered less than four hours ago is not taken again:
     * the scan warns that it will not be submitted, and no row is added for upload.
     */
    @Test
    public void aWaybillDeliveredWithinFourHoursIsNotAdded() {
        ScanTestSupport.start("900001023");
        // Records a delivery of this number at the current server time, so the next scan of it
        // falls inside the four-hour window.
        ScanDataInsertHelper.getExpressDispatch(RuntimeEnvironment.getApplication(), "773000000000131",
                TimeSyncManager.getInstance(RuntimeEnvironment.getApplication()).getServerTime(), "", "", "", "0", "0", "", "", true);

        ScanStageActivity stage = ScanTestSupport.open("/sto/scan/stage", ScanStageActivity.class, null);
        RecyclerView list = stage.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(stage, stage.findViewById(R.id.etWaybillNo), "773000000000131");
        // String.valueOf turns a missing toast into "null", so contains does not throw while the
        // wait polls.
        waitFor(() -> String.valueOf(ScanTestSupport.lastToast()).contains("本单将不提交派件"));
        assertEquals(0, list.getAdapter().getItemCount());

        // nor by the camera scan that the stage screen opens
        Intent extras = new Intent().putExtra("opCode", "720").putExtra("is_check_delivery", true);
        // opCode 720 and is_check_delivery are passed as extras, so the camera scan runs under the
        // stage op code with the delivery check.
        ScanCommonActivity camera = ScanTestSupport.open("/sto/scan/stage_scan", ScanCommonActivity.class, extras);
        // Clears the stage screen's toast, so the wait sees only the warning from the camera scan.
        ShadowToast.reset();
        // Hands the number straight to the scan result, as a decoded barcode would.
        camera.scanSuccess("773000000000131");
        waitFor(() -> String.valueOf(ScanTestSupport.lastToast()).contains("本单将不提交派件"));
        assertEquals(0, ((RecyclerView) camera.findViewById(R.id.scan_rcv)).getAdapter().getItemCount());
    }

    private static JSONObject area(String id, String name, String segment) {
        JSONObject area = new JSONObject();
        area.put("siteCode", "900001");
        // The employee matches courier 900001029 of the area test, under site 900001.
        area.put("employeeCode", "900001029");
        area.put("areaId", id);
        area.put("areaName", name);
        // The segment is what a stored row carries as its replace delivery code; area A1 gives
        // 101.
        area.put("segment", segment);
        return area;
    }

    /**
     * Job 8: with area delivery, a switch to another area that is cancelled in its confirmation
     * keeps the first area: the next waybill is stored with that area's code.
     */
    @Test
    public void aCancelledAreaSwitchKeepsTheArea() {
        StubBackend b = ScanTestSupport.start("900001029");
        DeliveryEndpoints.register(b);
        List<JSONObject> areas = b.state(DeliveryEndpoints.AREAS, CopyOnWriteArrayList::new);
        areas.add(area("A1", "华新片区", "101"));
        areas.add(area("A2", "城东片区", "102"));
        // Stores the STUDY_DELIVERY type under STAGE_TYPE_KEY before the screen opens; the test
        // then waits for the area dialog.
        SelectDeliveryTypeCache.getInstance().beanToJsonString(SelectDeliveryTypeCache.STAGE_TYPE_KEY,
                GsonUtils.toJson(SelectDeliveryType.getOriginByType(SelectDeliveryType.STUDY_DELIVERY.type)));

        ScanStageActivity stage = ScanTestSupport.open("/sto/scan/stage", ScanStageActivity.class, null);
        SelectDeliveryAreaDialog[] offer = new SelectDeliveryAreaDialog[1];
        // Polls the shown dialogs until one is a SelectDeliveryAreaDialog; the one-element array
        // lets the lambda keep what it found.
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                offer[0] = shown instanceof SelectDeliveryAreaDialog ? (SelectDeliveryAreaDialog) shown : offer[0];
            }
            return offer[0] != null;
        });
        RecyclerView offered = offer[0].findViewById(R.id.rv);
        layOut(offered);
        // Picks the first offered area and confirms it; the rows below are expected to carry its
        // segment, 101.
        tap(offered.getChildAt(0));
        tap(offer[0].findViewById(R.id.tvSure));
        EditText waybill = stage.findViewById(R.id.etWaybillNo);
        RecyclerView list = stage.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(stage, waybill, "773000000000151");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        RecyclerView strip = stage.findViewById(R.id.areaRv);
        layOut(strip);
        // Tapping the second area in the strip asks to switch, and that confirmation is answered
        // with 取消.
        tap(strip.getChildAt(1));
        TextView cancel = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView found = findText(shown.getWindow().getDecorView(), "取消");
            cancel = found != null ? found : cancel;
        }
        tap(cancel);
        ScanTestSupport.scan(stage, waybill, "773000000000152");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Both scans, the one before and the one after the cancelled switch, must carry segment
        // 101.
        for (ScanDataTemp row : ScanDataTempDbEngine.getInstance(RuntimeEnvironment.getApplication()).query("720")) {
            assertEquals("101", row.getReplaceDeliveryCode());
        }
    }
}
