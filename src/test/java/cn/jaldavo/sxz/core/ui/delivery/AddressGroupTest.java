/*
 * Tests the address group screens against the shared stub backend. save() builds an
 * AddressGroupBean with a name and keywords and hands it to the add screen as the "data" extra; it
 * then types the name and taps the save button, and tests open the manager screens and count their
 * rows. setUp empties the stored groups and drops every state key starting with "delivery." before
 * logging a courier in. One test swaps the list endpoint and restores it in finally. Another seeds
 * a group with a clashing keyword to check that a save is refused.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.delivery.bean.AddressGroupBean;
import cn.jaldavo.sxz.core.ui.scan.ScanTestSupport;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 2: an address group saved with its keywords is listed among the custom groups; a keyword of another group is not saved. */
@RunWith(RobolectricTestRunner.class)
public class AddressGroupTest {
    /**
     * Holds the backend from UiTestSupport, which lives for the whole run, hence the clearing in
     * setUp.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        // The backend lives for the whole run, so groups saved by an earlier test are dropped.
        CustomersEndpoints.list(backend, "groups").clear();
        // Drops every stored state entry whose key starts with "delivery.", not only the group
        // list.
        backend.state.keySet().removeIf(key -> key.startsWith("delivery."));
        loginCourier();
    }

    /**
     * Group type "0" matches the type of the group seeded in the clash test; the activity is
     * returned so callers can wait on isFinishing, meaning the save went through.
     */
    private AddAddressGroupActivity save(String name, String... keys) {
        AddressGroupBean group = new AddressGroupBean();
        group.setGroupName(name);
        group.setGroupType("0");
        group.setGroupKeyList(Arrays.asList(keys));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressGroupActivity.class).putExtra("data", group);
        // setup() runs create, start and resume, so the screen is showing before the text is
        // typed.
        AddAddressGroupActivity add = Robolectric.buildActivity(AddAddressGroupActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_key)).setText(name);
        tap(add.findViewById(R.id.btn));
        return add;
    }

    @Test
    public void savedGroupIsListedAsCustom() {
        AddAddressGroupActivity add = save("华新镇", "华志路", "华腾路");
        // The add screen finishes once the save has gone through.
        waitFor(add::isFinishing);

        AddressGroupManagerActivity manager = Robolectric.buildActivity(AddressGroupManagerActivity.class).setup().get();
        RecyclerView custom = manager.findViewById(R.id.recyclerView_customer);
        // A single custom row is expected, since setUp left no other groups stored.
        waitFor(() -> rows(custom) == 1);
    }

    /** A reload that answers no list takes the listed group off the screen. */
    @Test
    public void reloadWithNoListClearsTheShownGroups() {
        waitFor(save("华新镇", "华志路")::isFinishing);
        ActivityController<AddressGroupManagerActivity> controller = Robolectric.buildActivity(AddressGroupManagerActivity.class).setup();
        RecyclerView custom = controller.get().findViewById(R.id.recyclerView_customer);
        waitFor(() -> rows(custom) == 1);
        layOut(custom);
        // register hands back the endpoint it replaces, which is kept in list and put back in
        // finally so later tests get the normal group list.
        StubBackend.Endpoint list = backend.register("app-service/delivery/custom-grouping/list", r -> StubBackend.ok(null));
        try {
            // Pausing and resuming makes the manager load its list again, this time getting an
            // answer with no list.
            controller.pause().resume();
            // Polls until the group's name has gone from the laid-out list.
            waitFor(() -> findText(custom, "华新镇") == null);
        } finally {
            backend.register("app-service/delivery/custom-grouping/list", list);
        }
    }

    /** The V2 groups (labels chosen at a delivery scan): one saved on the add screen is listed by the manager. */
    @Test
    public void savedLabelIsListedByTheManager() throws Exception {
        // Opened through its route with no extras; only the name is typed before saving.
        AddAddressGroupActivityNew add = ScanTestSupport.open("/sto/add/address_group_new", AddAddressGroupActivityNew.class, null);
        ((EditText) add.findViewById(R.id.et_key)).setText("华新镇");
        tap(add.findViewById(R.id.btn));
        waitFor(add::isFinishing);

        AddressGroupManagerActivityNew manager = ScanTestSupport.open("/sto/address_group/managerV2", AddressGroupManagerActivityNew.class, null);
        // The saved label is expected in the manager's system list, not in the custom one.
        RecyclerView labels = manager.findViewById(R.id.recyclerView_system);
        waitFor(() -> rows(labels) == 1);
        layOut(labels);
        assertNotNull(findText(labels, "华新镇"));
    }

    @Test
    public void keywordOfAnotherGroupIsNotSaved() {
        // The seeded group shares the keyword 华志路 with the group saved below.
        JSONObject other = new JSONObject();
        other.put("groupName", "徐泾镇");
        other.put("groupType", "0");
        other.put("groupKeyList", new JSONArray(Arrays.asList("华志路")));
        CustomersEndpoints.list(backend, "groups").add(other);

        AddAddressGroupActivity add = save("华新镇", "华志路");
        // The clash comes back as the repeated-keywords dialog, shown after the loading dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        // The add screen stays open because the save was refused.
        assertFalse(add.isFinishing());
        // Only the seeded group is stored, so the clashing group never reached the stub.
        assertEquals(1, CustomersEndpoints.list(backend, "groups").size());
    }
}
