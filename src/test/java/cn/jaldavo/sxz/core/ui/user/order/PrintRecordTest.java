/*
 * Checks that the print record screen lists the backend's records in the order they are stored.
 * Two records are seeded with the newer one inserted at index 0, and the test expects that record
 * first with its title and count.
 */
package cn.jaldavo.sxz.core.ui.user.order;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PrintReportRes;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 6: the one-code-one-order print records are listed, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PrintRecordTest {

    /**
     * printCount and notUsedCount get the same value.
     */
    private static JSONObject record(String title, String count) {
        JSONObject r = new JSONObject();
        r.put("templateTitle", title);
        r.put("printCount", count);
        r.put("notUsedCount", count);
        return r;
    }

    @Test
    public void printRecordsAreListed() {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        UserEndpoints.list(backend, "printRecords").add(record("旧模板", "5"));
        // Inserting at index 0 puts "新模板" ahead of "旧模板" in the backend list.
        UserEndpoints.list(backend, "printRecords").add(0, record("新模板", "10"));

        PrintRecordActivity screen = Robolectric.buildActivity(PrintRecordActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // The list is filled asynchronously, so the test waits for both rows before reading the
        // adapter data.
        waitFor(() -> rows(rv) == 2);
        PrintReportRes.PrintBean first = (PrintReportRes.PrintBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0);
        assertEquals("新模板", first.getTemplateTitle());
        assertEquals("10", first.getPrintCount());
    }
}
