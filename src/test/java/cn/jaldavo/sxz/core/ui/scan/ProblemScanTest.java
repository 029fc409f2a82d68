/*
 * Robolectric tests of the problem scan and its reason chooser. Reasons are seeded as IssueExpress
 * rows in the common database, or as a cached chosen reason in local storage. ScanProblemActivity
 * is opened by its route. The chooser it starts for a result is built from that intent, and its
 * result is handed back with receiveResult. A waybill is scanned and uploaded, and the test checks
 * either the stub's uploaded records or the cached problem list in shared preferences. The reason
 * table outlives each test, so the third test deletes the rows it added; the first test counts the
 * types it finds.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.engine.IssueExpressDbEngine;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ThirdIssueInfo;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.scan.problem.ScanProblemActivity;
import cn.jaldavo.sxz.core.ui.scan.problem.ScanProblemSelectActivity;
import cn.jaldavo.sxz.core.ui.scan.problem.SelectProblemReasonActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ProblemScanTest {
    /**
     * Used by the first test only; the others start their own courier numbers.
     */
    private static final String COURIER = "900001016";

    /**
     * The code doubles as the row's id, which lets deleteByKey(code) remove it later. In these
     * tests, each row of level "02" names a row of level "01" as its parentCode.
     */
    private static IssueExpress reason(String code, String name, String level, String parentCode) {
        IssueExpress reason = new IssueExpress();
        reason.setId(code);
        reason.setCode(code);
        reason.setName(name);
        reason.setLevel(level);
        reason.setParentCode(parentCode);
        reason.setMinPictureCount("0");
        return reason;
    }

    /**
     * Job 6: the problem scan opens the reason chooser; a type with sub-reasons is listed, a
     * sub-reason is tapped, and the problem scan is saved and uploaded with it.
     */
    @Test
    public void aProblemWaybillCarriesTheReasonChosen() {
        StubBackend b = ScanTestSupport.start(COURIER);
        // Two types (10 and 20) and one sub-reason (1001, under 10) are inserted; the chooser
        // below must show the two types.
        DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class).insertOrReplace(Arrays.asList(
                reason("10", "破损", "01", ""), reason("1001", "外包装破损", "02", "10"),
                reason("20", "地址不详", "01", "")));

        ScanProblemActivity activity = ScanTestSupport.open("/sto/scan/issue", ScanProblemActivity.class, null);
        // Opening the problem screen starts the reason chooser for a result at once, so the test
        // builds the chooser from that intent.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        SelectProblemReasonActivity chooser = Robolectric.buildActivity(SelectProblemReasonActivity.class, choose.intent).setup().get();
        RecyclerView types = chooser.findViewById(R.id.rv_group);
        RecyclerView reasons = chooser.findViewById(R.id.rv_child);
        // Two rows are expected only if no type rows from other tests remain in the table.
        assertEquals(2, rows(types));
        // Laying out the list creates its child views, so getChildAt(0) is not null.
        layOut(reasons);
        // Without any tap on a type, the reason list already shows the sub-reasons of the first
        // type.
        assertEquals("外包装破损", ((TextView) reasons.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        tap(reasons.getChildAt(0));
        // The chooser's result code and intent are handed back to the problem screen, as the
        // system would on its return.
        shadowOf(activity).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "773000000000061");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.btn_upload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000061", uploaded.get(0).getString("waybillNo"));
        // The upload carries the sub-reason's code as issueType and its name as issueDescription.
        assertEquals("1001", uploaded.get(0).getString("issueType"));
        assertEquals("外包装破损", uploaded.get(0).getString("issueDescription"));
    }

    /** Job 6: a problem scan uploaded while the cached problem list is empty joins it with its waybill and reason. */
    @Test
    public void aProblemWaybillJoinsAnEmptyCachedProblemList() {
        ScanTestSupport.start("900001062");
        // The chosen reason is seeded as cached JSON, so this test drives no chooser round trip
        // before scanning.
        ScanLocalCache.getInstance().beanToJsonString("newIssueExpress", GsonUtils.toJson(new ThirdIssueInfo(reason("1001", "外包装破损", "02", "10"))));
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.put("INTERCEPT_CAPITAL_LOSS_KEY", "{\"grayLevelList\":[\"900001\"]}");
        // The cached problem list starts as an empty page: total 0 and no records.
        sp.put("issue_list_default_key", "{\"total\":0,\"pageSize\":20,\"pageNum\":1,\"maxSelections\":0,\"records\":[]}");

        ScanProblemActivity activity = ScanTestSupport.open("/sto/scan/issue", ScanProblemActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, activity.findViewById(R.id.etWaybillNo), "773000000000062");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.btn_upload).performClick();
        // The wait ends once the stored list text contains the waybill; the reason's name is then
        // checked the same way, by substring.
        waitFor(() -> sp.getString("issue_list_default_key", "").contains("773000000000062"));
        assertTrue(sp.getString("issue_list_default_key", "").contains("外包装破损"));
    }

    /**
     * Job 6: when the first problem type has no reasons of its own, tapping a later type lists its
     * reasons, and the one tapped is chosen.
     */
    @Test
    public void aReasonOfALaterTypeCanBeChosen() {
        ScanTestSupport.start("900001061");
        IssueExpressDbEngine engine = DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class);
        // Type 05 has no sub-reasons, while type 30 has one, 3001.
        engine.insertOrReplace(Arrays.asList(
                reason("05", "超区件", "01", ""), reason("30", "拒收", "01", ""), reason("3001", "客户拒收", "02", "30")));

        SelectProblemReasonActivity chooser = ScanTestSupport.open("/sto/issue/choose", SelectProblemReasonActivity.class, null);
        RecyclerView types = chooser.findViewById(R.id.rv_group);
        RecyclerView reasons = chooser.findViewById(R.id.rv_child);
        layOut(types);
        // The last laid-out type row is tapped; the assertion below holds only if that row is type
        // 30.
        tap(types.getChildAt(types.getChildCount() - 1));
        layOut(reasons);
        tap(reasons.getChildAt(0));
        // The chooser's own result intent is read directly. It carries a ThirdIssueInfo under
        // ISSUE_EXPRESS_KEY.
        ThirdIssueInfo chosen = shadowOf(chooser).getResultIntent().getParcelableExtra(ScanProblemSelectActivity.ISSUE_EXPRESS_KEY);
        assertEquals("3001", chosen.getIssueExpress().getCode());
        // The reason table outlives the test, and the other test counts the types it holds.
        for (String code : new String[]{"05", "30", "3001"}) {
            // deleteByKey works with the code because reason() sets each row's id to its code.
            engine.deleteByKey(code);
        }
    }
}
