package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.result;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.query.sheet.BottomSheetDetailActivity;
import cn.jaldavo.sxz.core.ui.query.sheet.BottomSheetQueryResultActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 5: the face sheets kept for a waybill are found by its number. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {

    private static JSONObject sheet(String waybillNumber, String employeeCode) {
        JSONObject sheet = new JSONObject();
        sheet.put("waybillNumber", waybillNumber);
        sheet.put("signName", "本人");
        sheet.put("path", "http://127.0.0.1/sheet.png");
        sheet.put("createTime", "2026-01-05 10:00:00");
        sheet.put("bottomBillType", 1);
        sheet.put("siteCode", "900001");
        sheet.put("employeeCode", employeeCode);
        return sheet;
    }

    @Test
    public void aWaybillShowsItsFaceSheets() {
        StubBackend backend = QueryTestSupport.backend();
        QueryEndpoints.sheets(backend).add(sheet("773000000000001", QueryTestSupport.EMP_CODE));
        QueryEndpoints.sheets(backend).add(sheet("773000000000001", "9000010099"));
        QueryEndpoints.sheets(backend).add(sheet("773000000000002", QueryTestSupport.EMP_CODE));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomSheetQueryResultActivity.class)
                .putExtra(BottomSheetQueryResultActivity.WAY_BILL_NO, "773000000000001");
        Activity activity = Robolectric.buildActivity(BottomSheetQueryResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSearchResult);
        waitFor(() -> rows(list) == 1);
    }

    /** A number typed in the scanner opened by the result screen's scan button is searched there. */
    @Test
    public void aScannedNumberIsSearchedOnTheResultScreen() {
        StubBackend backend = QueryTestSupport.backend();
        QueryEndpoints.sheets(backend).add(sheet("660000003833", QueryTestSupport.EMP_CODE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity result = Robolectric.buildActivity(BottomSheetQueryResultActivity.class).setup().get();
        tap(result.findViewById(R.id.llScan));
        ShadowActivity.IntentForResult input = shadowOf(result).getNextStartedActivityForResult();
        ScanWayWillNoActivity scanner = open(ScanWayWillNoActivity.class, input.intent);
        tap(scanner.findViewById(R.id.ll_bottom_write));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWaybillNo)).setText("660000003833");
        tap(dialog.findViewById(R.id.tv_confirm));
        result(result, input.intent, scanner);

        assertEquals("660000003833", ((EditText) result.findViewById(R.id.etSearch)).getText().toString());
        RecyclerView list = result.findViewById(R.id.rvSearchResult);
        waitFor(() -> rows(list) == 1);
        assertEquals(BottomSheetDetailActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
