/*
 * Looks up kept face sheets by waybill number in three ways: from an intent extra, from a number
 * typed in the scanner, and page by page on the manager screen, where one page request fails. Each
 * test loads sheets into the query backend. The paging test swaps in its own search handler and
 * puts the earlier one back in finally, so other tests keep the usual search.
 */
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
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.query.sheet.BottomSheetDetailActivity;
import cn.jaldavo.sxz.core.ui.query.sheet.BottomSheetManagerActivity;
import cn.jaldavo.sxz.core.ui.query.sheet.BottomSheetQueryResultActivity;
import cn.jaldavo.sxz.core.ui.query.sheet.NormalReceiptFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 5: the face sheets kept for a waybill are found by its number. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {

    /**
     * Builds one sheet record; only the waybill number and the employee code vary between calls.
     */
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
        // Of the three sheets, only the first matches both the waybill and the logged-in employee
        // code, and exactly one row is expected.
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
        // Camera permission is granted so that the scan button can open the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity result = Robolectric.buildActivity(BottomSheetQueryResultActivity.class).setup().get();
        tap(result.findViewById(R.id.llScan));
        // The scanner is started for a result; its intent builds the scanner screen, and
        // result(...) passes the scanner's answer back to the result screen.
        ShadowActivity.IntentForResult input = shadowOf(result).getNextStartedActivityForResult();
        ScanWayWillNoActivity scanner = open(ScanWayWillNoActivity.class, input.intent);
        // The write row opens a dialog for typing the number instead of scanning it.
        tap(scanner.findViewById(R.id.ll_bottom_write));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWaybillNo)).setText("660000003833");
        tap(dialog.findViewById(R.id.tv_confirm));
        result(result, input.intent, scanner);

        // The typed number fills the search box and finds one sheet; with that one match, the
        // screen starts the detail screen.
        assertEquals("660000003833", ((EditText) result.findViewById(R.id.etSearch)).getText().toString());
        RecyclerView list = result.findViewById(R.id.rvSearchResult);
        waitFor(() -> rows(list) == 1);
        assertEquals(BottomSheetDetailActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** A page of the normal face sheets that fails to load is asked for again by the next pull. */
    @Test
    public void aFailedPageOfNormalSheetsIsAskedForAgain() {
        StubBackend backend = QueryTestSupport.backend();
        List<Integer> asked = new CopyOnWriteArrayList<>();
        // register returns the handler it replaces; that handler is kept as search and put back in
        // finally.
        StubBackend.Endpoint search = backend.register("face-sxz/bottomBill/searchNew", r -> {
            // Each request's page number is recorded; the second request fails, so a working retry
            // records pages 1, 2, 2.
            int page = r.json().getIntValue("pageNum");
            asked.add(page);
            if (asked.size() == 2) {
                throw new IllegalStateException("网络异常");
            }
            JSONObject result = new JSONObject();
            result.put("isFirstPage", page == 1);
            // Page 1 reports a next page and page 2 does not, so nothing more loads after page 2;
            // each page holds one sheet whose number ends in the page number.
            result.put("hasNextPage", page == 1);
            result.put("list", Collections.singletonList(sheet("77300000000000" + page, QueryTestSupport.EMP_CODE)));
            return StubBackend.ok(result);
        });
        try {
            BottomSheetManagerActivity screen = Robolectric.buildActivity(BottomSheetManagerActivity.class).setup().get();
            Fragment normal = screen.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof NormalReceiptFragment).findFirst().get();
            RecyclerView list = normal.getView().findViewById(R.id.rv);
            SmartRefreshLayout pull = normal.getView().findViewById(R.id.refreshLayout);
            waitFor(() -> rows(list) == 1);
            // Asks for page 2, which the handler fails; the looper then runs for two seconds while
            // that pull finishes.
            pull.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // as the pull runs
            // once the failed page is answered, the list can be pulled again
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Idles half a second per check, and autoLoadMore is retried until it returns true
                // after the second request has been made.
                return asked.size() == 2 && pull.autoLoadMore();
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // Two rows: page 1 and the retried page 2.
            waitFor(() -> rows(list) == 2);
            assertEquals(Arrays.asList(1, 2, 2), asked);
        } finally {
            backend.register("face-sxz/bottomBill/searchNew", search);
        }
    }
}
