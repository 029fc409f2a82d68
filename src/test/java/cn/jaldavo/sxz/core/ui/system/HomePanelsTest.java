/*
 * Checks the home screen's four panel counters against a stub backend holding two orders and five
 * uploaded scans of one courier. The test logs the courier in, clears and refills the stub's order
 * and scan lists, then builds the home screen and polls until the asynchronously loaded counts
 * appear before reading the other two.
 */
package cn.jaldavo.sxz.core.ui.system;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.user.report.ReportTest.scan;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzHomeActivity;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.LoginEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

/** Job 4: the home's collect and delivery panels count today's orders and the courier's scans of today. */
@RunWith(RobolectricTestRunner.class)
public class HomePanelsTest {

    /**
     * Reads a view's text by id; inside waitFor lambdas it re-reads the view on each poll.
     */
    private static String text(SxzHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void panelsCountTheDaysTasksAndScans() {
        StubBackend backend = backend();
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        LoginEndpoints.addUser(backend, employee);
        LoginUserManager.getInstance().setUser(user(employee));
        // Cleared first so that only the two empty orders added next are present, matching the
        // expected collect count of 2.
        OrdersEndpoints.orders(backend).clear();
        OrdersEndpoints.addOrder(backend, new JSONObject());
        OrdersEndpoints.addOrder(backend, new JSONObject());
        List<JSONObject> scans = backend.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        scans.clear();
        // getPastDate(0) gives today's date and getPastDate(1) the date one day back; the test
        // expects the "710" scan of the past date to be left out, so only the two "710" scans of
        // today match the delivery count of 2.
        String today = DateUtils.getPastDate(0);
        scans.add(scan("110", today, "张三"));
        JSONObject dispatched = scan("710", today, "张三");
        scans.add(dispatched);
        scans.add(scan("710", today, "张三"));
        scans.add(scan("710", DateUtils.getPastDate(1), "张三"));
        JSONObject signed = scan("795", today, "张三");
        // The "795" scan takes the waybill of a "710" scan from the list, so the scan behind the
        // sign count refers to a waybill that already has a scan.
        signed.put("waybillNo", dispatched.getString("waybillNo"));
        scans.add(signed);

        SxzHomeActivity home = Robolectric.buildActivity(SxzHomeActivity.class).setup().get();
        // Collect and delivery are polled together since both load asynchronously; the collected
        // and sign counts are read once these have shown.
        waitFor(() -> "2".equals(text(home, R.id.tv_count_collect)) && "2".equals(text(home, R.id.tv_count_delivery)));
        assertEquals("1", text(home, R.id.tv_count_collected));
        assertEquals("1", text(home, R.id.tv_count_sign));
    }
}
