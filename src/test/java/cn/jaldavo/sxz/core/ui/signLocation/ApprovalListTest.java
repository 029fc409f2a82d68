/*
 * Checks that the approvals screen lists only the collection points that belong to the logged-in
 * courier. `setUp` adds three points to the stub backend's proxy list: two owned by courier
 * 1234560012 and one by another courier. The single test opens the screen and waits until exactly
 * two rows appear.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 5: the approvals list shows the collection points the courier submitted. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListTest {
    private StubBackend backend;

    private void point(String name, String userCode) {
        JSONObject p = new JSONObject();
        // The same name serves as business code and display name, so each point is unique by name.
        p.put("businessCode", name);
        p.put("customName", name);
        p.put("address", "华新镇华志路1号");
        p.put("belongUserCode", userCode);
        p.put("status", "0");
        CustomersEndpoints.list(backend, "proxy").add(p);
    }

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        loginCourier();
        point("菜鸟驿站", "1234560012");
        point("便利店", "1234560012");
        // Owned by another courier, so it must not appear among the rows.
        point("别人的点", "1234560099");
    }

    @Test
    public void listsTheCouriersCollectionPoints() {
        ApprovalListActivity activity = Robolectric.buildActivity(ApprovalListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // Two rows means the other courier's point was filtered out.
        waitFor(() -> rows(list) == 2);
    }
}
