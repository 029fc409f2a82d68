package cn.jaldavo.sxz.core.ui.customer;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;

import androidx.fragment.app.Fragment;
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

/** Job 1: protocol customers: my customers on the first tab, applications on the second. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolApplyTest {
    private StubBackend backend;

    private void customer(String name, String auditStatus) {
        JSONObject c = new JSONObject();
        c.put("customerName", name);
        c.put("customerCode", "C" + name.hashCode());
        c.put("customerLinkMan", "王五");
        c.put("customerMobile", "13700000003");
        c.put("address", "华新镇华志路1号");
        c.put("auditStatus", auditStatus);
        CustomersEndpoints.addProtocolCustomer(backend, c);
    }

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        loginCourier();
        customer("申通快递", "0");
        customer("菜鸟驿站", "1");
        customer("便利店", "1");
    }

    private RecyclerView list(ProtocolCustomerActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    @Test
    public void applicationsAreListedApartFromMyCustomers() {
        ProtocolCustomerActivity activity = Robolectric.buildActivity(ProtocolCustomerActivity.class).setup().get();
        waitFor(() -> list(activity, ApplyForListFragment.class) != null && rows(list(activity, ApplyForListFragment.class)) == 2);
        waitFor(() -> list(activity, MyCustomerListFragment.class) != null && rows(list(activity, MyCustomerListFragment.class)) == 1);
    }
}
