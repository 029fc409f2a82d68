/*
 * Opens the collect-point screens for the logged-in courier and checks the lists and the rename
 * against cabinets put into the query backend in setUp. Three cabinets belong to the courier's
 * employee code and one to another code. Each list count depends on a cabinet's employee code and
 * last argument. own is kept so the rename and waybill tests can use its id and read its stored
 * fields.
 */
package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.query.collectPoint.EditExpressCabinetAddressActivity;
import cn.jaldavo.sxz.core.ui.query.collectPoint.ExpressCabinetApprovalActivity;
import cn.jaldavo.sxz.core.ui.query.collectPoint.OwnCollectPointActivity;
import cn.jaldavo.sxz.core.ui.query.collectPoint.WaybillNoOfCabinetActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 4: own collect points listed, a cabinet renamed, approvals listed, a cabinet's waybills listed. */
@RunWith(RobolectricTestRunner.class)
public class CollectPointTest {
    private StubBackend backend;
    /**
     * The first cabinet; its id and name go to the edit and waybill screens, and the rename test
     * reads its stored JSON.
     */
    private JSONObject own;

    @Before
    public void setUp() {
        backend = QueryTestSupport.backend();
        // Two of the courier's cabinets have last argument 0 and one has 1; the own list expects
        // two rows and the approval list one, and 别人的柜, under another employee code, is in
        // neither.
        own = QueryEndpoints.addCabinet(backend, QueryTestSupport.EMP_CODE, "丰巢柜A", "2", 0);
        QueryEndpoints.addCabinet(backend, QueryTestSupport.EMP_CODE, "菜鸟驿站B", "1", 0);
        QueryEndpoints.addCabinet(backend, QueryTestSupport.EMP_CODE, "新驿站C", "1", 1);
        QueryEndpoints.addCabinet(backend, "9000010099", "别人的柜", "2", 0);
    }

    @Test
    public void ownPointsAreListed() {
        OwnCollectPointActivity activity = Robolectric.buildActivity(OwnCollectPointActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void aCabinetIsRenamed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditExpressCabinetAddressActivity.class)
                .putExtra("id", own.getString("id")).putExtra("title", own.getString("stationName"));
        Activity activity = Robolectric.buildActivity(EditExpressCabinetAddressActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edContent)).setText("楼下丰巢");
        tap(activity.findViewById(R.id.btn_add));

        waitFor(() -> "楼下丰巢".equals(own.getString("stationNameAlias")));
        // The screen then reports RESULT_OK, which is also waited for.
        waitFor(() -> Shadows.shadowOf(activity).getResultCode() == Activity.RESULT_OK);
    }

    @Test
    public void pointsWaitingForApprovalAreListed() {
        ExpressCabinetApprovalActivity activity = Robolectric.buildActivity(ExpressCabinetApprovalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void waybillsOfACabinetAreListed() {
        JSONArray waybills = new JSONArray();
        for (String no : new String[]{"773000000000001", "773000000000002"}) {
            JSONObject waybill = new JSONObject();
            waybill.put("waybillNo", no);
            waybill.put("address", "上海市青浦区");
            waybills.add(waybill);
        }
        // The two waybills are stored under the cabinet's id, and the screen given that id lists
        // both.
        QueryEndpoints.cabinetWaybills(backend).put(own.getString("id"), waybills);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaybillNoOfCabinetActivity.class).putExtra("id", own.getString("id"));
        Activity activity = Robolectric.buildActivity(WaybillNoOfCabinetActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> rows(list) == 2);
    }
}
