/*
 * Tests the protocol-customer list and its add screen. setUp stores three protocol customers, one
 * with auditStatus 0 and two with 1. The first test expects the two with 1 on the applications tab
 * and the one with 0 under my customers. The second adds a customer through
 * ProtocolCustomerEditActivity with a picked region and expects it among my customers and last in
 * the stored list.
 */
package cn.jaldavo.sxz.core.ui.customer;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.pickRegion;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 1: protocol customers: my customers on the first tab, applications on the second; a customer added is mine. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolApplyTest {
    private StubBackend backend;

    private void customer(String name, String auditStatus) {
        JSONObject c = new JSONObject();
        c.put("customerName", name);
        // Derives the code from the name's hashCode, which can be negative and then gives a C-
        // prefix.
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
        backend.state.keySet().removeIf(key -> key.startsWith("customers."));
        CustomersEndpoints.register(backend);
        loginCourier();
        customer("申通快递", "0");
        customer("菜鸟驿站", "1");
        customer("便利店", "1");
    }

    /**
     * Returns the list of the first fragment of that type whose view exists, or null while there
     * is none. Callers therefore check for null before counting rows.
     */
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
        // The two customers with auditStatus 1 are applications, and the one with 0 is the
        // courier's own.
        waitFor(() -> list(activity, ApplyForListFragment.class) != null && rows(list(activity, ApplyForListFragment.class)) == 2);
        waitFor(() -> list(activity, MyCustomerListFragment.class) != null && rows(list(activity, MyCustomerListFragment.class)) == 1);
    }

    @Test
    public void aCustomerAddedIsAmongMyCustomers() {
        // The region dialog needs the seeded regions to offer the province, city and area picked
        // below.
        CustomerMarkTest.regions();
        Router.getInstance().build("/sto/client/protocol/add").route();
        ProtocolCustomerEditActivity add = open(ProtocolCustomerEditActivity.class);
        ((EditText) add.findViewById(R.id.et_customerLinkMan)).setText("赵六");
        ((EditText) add.findViewById(R.id.et_customerMobile)).setText("13900000006");
        ((EditText) add.findViewById(R.id.et_customerName)).setText("昆山五金店");
        tap(add.findViewById(R.id.tv_regions));
        pickRegion("江苏省", "苏州市", "昆山市");
        ((EditText) add.findViewById(R.id.et_address)).setText("前进路1号");
        // The title bar's right text saves, and the screen finishing shows the save is done.
        tap(((TitleLayout) add.findViewById(R.id.tl)).getRightTextView());
        waitFor(add::isFinishing);

        ProtocolCustomerActivity activity = Robolectric.buildActivity(ProtocolCustomerActivity.class).setup().get();
        waitFor(() -> list(activity, MyCustomerListFragment.class) != null && rows(list(activity, MyCustomerListFragment.class)) == 2);
        // Index 3 comes after the three customers from setUp, so the new one is expected at the
        // end. Its address joins the picked region names and the detail.
        JSONObject added = CustomersEndpoints.list(backend, "protocol").get(3);
        assertEquals("江苏省苏州市昆山市前进路1号", added.getString("address"));
    }
}
