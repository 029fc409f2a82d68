/*
 * Covers the intercept screens. One test records an intercept through ScanDataInsertHelper and
 * finds it as the only row of the history list. The other fills the intercept table with 25 rows
 * and pages through the intercept list, 20 rows first and then 25. It then pauses and resumes the
 * activity and checks that no waybill number is listed twice.
 */
package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.db.engine.InterceptExpressDbEngine;
import cn.jaldavo.db.table.basedata.InterceptExpress;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 2: an intercepted waybill is recorded and appears in the courier's intercept history. */
@RunWith(RobolectricTestRunner.class)
public class InterceptTest {

    @Test
    public void anInterceptAppearsInTheHistory() {
        QueryTestSupport.backend();
        ScanDataInsertHelper.getInterceptRecord(System.currentTimeMillis(), "773000000000001", "13900000002");

        InterceptHistoryActivity activity = Robolectric.buildActivity(InterceptHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        // The count is asserted straight after setup without waiting, so the history must already
        // be filled when setup returns.
        assertEquals(1, rows(list));
        layOut(list);
        TextView waybill = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvWayBillNo);
        assertEquals("773000000000001", waybill.getText().toString());
    }

    /** Back on the intercept list after loading its second page, each intercepted waybill shows once. */
    @Test
    public void backOnTheInterceptListEachWaybillShowsOnce() {
        QueryTestSupport.backend();
        InterceptExpressDbEngine engine = DbEngineUtils.getCommonDbEngine(InterceptExpressDbEngine.class);
        // Clears rows from earlier runs so that the counts of 20 and 25 below hold.
        engine.deleteAll();
        List<InterceptExpress> scanned = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Numbers run from 773000000100 to 773000000124 and are all different, so any repeat
            // after resuming comes from the list, not from the data.
            scanned.add(new InterceptExpress("i" + i, String.valueOf(773000000100L + i), "1", "0", "", "", "测试网点", "", true, "1", "1"));
        }
        engine.insertOrReplace(scanned);
        ActivityController<InterceptActivity> controller = Robolectric.buildActivity(InterceptActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The first page holds 20 of the 25 rows, and loading more adds the other 5.
        waitFor(() -> rows(list) == 20);
        ((SmartRefreshLayout) controller.get().findViewById(R.id.refreshLayout)).autoLoadMore();
        // Advances the main looper two seconds so the load-more work of the refresh layout can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(list) == 25);

        controller.pause().resume();
        // The count moving away from 25 shows that the resume has reloaded the list, which is the
        // state under test.
        waitFor(() -> rows(list) != 25);
        Set<String> shown = new HashSet<>();
        for (InterceptExpress row : ((com.chad.library.adapter.base.BaseQuickAdapter<InterceptExpress, ?>) list.getAdapter()).getData()) {
            shown.add(row.getWaybillNo());
        }
        // Equal sizes mean that no number occurs twice; for example, 20 rows with one repeated
        // number would give a set of 19.
        assertEquals(rows(list), shown.size());
    }
}
