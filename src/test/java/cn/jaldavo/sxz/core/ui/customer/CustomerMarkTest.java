/*
 * Tests customer marks and holds static helpers that other customer tests reuse. regions seeds a
 * small province, city and area table, pickRegion walks the region dialog, and open turns the next
 * started intent into a built activity. A screen reached through the Router is taken with open
 * right after the route or tap that starts it, since each call consumes the next started intent.
 * setUp clears customer state, registers the endpoints, logs in and seeds the regions.
 */
package cn.jaldavo.sxz.core.ui.customer;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.RegionNewDbEngine;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 7: customer marks are added with a mark and a region picked, found by name and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMarkTest {
    private StubBackend backend;

    /** The regions the app downloaded: code, name, parent code (86 is the country). */
    public static void regions() {
        // The third field of each row is the parent code, which links area to city to province:
        // 320583 sits under 320500, which sits under 320000.
        String[][] rows = {{"320000", "江苏省", "86"}, {"320500", "苏州市", "320000"}, {"320583", "昆山市", "320500"},
                {"320506", "吴中区", "320500"}, {"330000", "浙江省", "86"}, {"330100", "杭州市", "330000"}, {"330106", "西湖区", "330100"}};
        List<RegionNew> regions = new ArrayList<>();
        for (String[] row : rows) {
            // The code fills the first two slots, the name the third and the parent the fifth; the
            // other arguments are the same for every row.
            RegionNew region = new RegionNew(row[0], row[0], row[1], "", row[2], "", "1", "1", "REGION", "");
            regions.add(region);
        }
        DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class).insertOrReplace(regions);
    }

    /** Picks province, city and area in the region dialog on screen. */
    public static void pickRegion(String... names) {
        Dialog dialog = null;
        // Keeps the last RegionChooseDialogNew among the shown dialogs, so when several are open
        // the newest wins. If none is shown, dialog stays null and findViewById throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof RegionChooseDialogNew ? shown : dialog;
        }
        RecyclerView list = dialog.findViewById(R.id.rcvRegion);
        for (String name : names) {
            TextView[] row = new TextView[1];
            // Each level's rows load after the previous tap, so the helper waits until the name is
            // found and then taps its row, the text's parent.
            waitFor(() -> {
                layOut(list);
                return (row[0] = findText(list, name)) != null;
            });
            tap((View) row[0].getParent());
        }
    }

    /** Opens a route as the Router does and builds the activity it starts. */
    public static <T extends Activity> T open(Class<T> type) {
        // Takes the next started activity from the application, so each call consumes one intent
        // in the order the screens started them.
        return open(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Builds the activity an intent a screen started is for. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once when the intent targets a different screen than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a screen started for it back to the screen that started it. */
    public static void result(Activity from, Intent request, Activity screen) {
        // Reads the result code and intent only after the screen finishes, then delivers them to
        // from as if the system had returned them.
        waitFor(screen::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Before
    public void setUp() {
        backend = backend();
        backend.state.keySet().removeIf(key -> key.startsWith("customers."));
        CustomersEndpoints.register(backend);
        loginCourier();
        regions();
    }

    private void addMark(CustomerMarkActivity list, String name, String phone, String mark, String... region) {
        tap(list.findViewById(R.id.tv_add));
        InputEditCustomerMarkActivity input = open(InputEditCustomerMarkActivity.class);
        RecyclerView groups = input.findViewById(R.id.recyclerView);
        // Waits for the three mark groups to load, since the mark is later tapped from that list.
        waitFor(() -> rows(groups) == 3);
        ((EditText) input.findViewById(R.id.et_name)).setText(name);
        ((EditText) input.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) input.findViewById(R.id.et_address_detail)).setText("前进路1号");
        tap(input.findViewById(R.id.tv_city));
        pickRegion(region);
        // Lays the groups out so findText can reach the mark's row.
        layOut(groups);
        tap(findText(groups, mark));
        tap(input.findViewById(R.id.tv_save));
        waitFor(input::isFinishing);
    }

    @Test
    public void marksAreAddedFoundByNameAndDeleted() {
        // Routing starts CustomerMarkActivity through an intent, which the following open takes.
        Router.getInstance().build("/sto/customer/mark").route();
        CustomerMarkActivity list = open(CustomerMarkActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        addMark(list, "李四", "13900000002", "重要客户", "江苏省", "苏州市", "昆山市");
        addMark(list, "王五", "13900000003", "易拒收", "浙江省", "杭州市", "西湖区");
        waitFor(() -> rows(rv) == 2);
        // Index 1 holds the first mark added, the one in Jiangsu, so the test expects the later
        // mark ahead of it. Region fields are stored by name.
        JSONObject saved = CustomersEndpoints.list(backend, "marks").get(1);
        assertEquals("江苏省", saved.getString("provinceName"));
        assertEquals("昆山市", saved.getString("areaName"));

        ((EditText) list.findViewById(R.id.cet)).setText("李四");
        // Typing a name in the search box filters the list to the one matching mark. Its address
        // line joins province, city, area and detail.
        waitFor(() -> rows(rv) == 1);
        layOut(rv);
        assertEquals("13900000002", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("江苏省苏州市昆山市前进路1号", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());

        // Deleting takes several steps: the title's right image opens a popup whose delete item
        // makes rows selectable, then the row is tapped, delete is tapped and the dialog is
        // confirmed.
        tap(((TitleLayout) list.findViewById(R.id.tl)).getRightImageView());
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        tap(rv.getChildAt(0));
        tap(list.findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitFor(() -> CustomersEndpoints.list(backend, "marks").size() == 1);
        // The search box still holds the deleted name, so the list ends empty while the backend
        // keeps the other mark.
        waitFor(() -> rows(rv) == 0);
        assertEquals("王五", CustomersEndpoints.list(backend, "marks").get(0).getString("name"));
    }

    /** A mark's system-guessed number is wrong: the courier types the right digits and it is looked up again. */
    @Test
    public void aCorrectedNumberOfAMarkIsLookedUpAgain() {
        JSONObject mark = new JSONObject();
        mark.put("cusTagId", "9001");
        mark.put("billCode", "773000000000131");
        mark.put("name", "李四");
        mark.put("phone", "13900000002");
        CustomersEndpoints.list(backend, "marks").add(mark);
        // The edit screen is routed to by the stored mark's cusTagId; the shown phone confirms the
        // mark has loaded.
        Router.getInstance().build("/sto/edit_customer/mark").paramString("cusTagId", "9001").route();
        EditCustomerMarkActivity edit = open(EditCustomerMarkActivity.class);
        TextView phone = edit.findViewById(R.id.tv_phone);
        waitFor(() -> "13900000002".equals(phone.getText().toString()));

        tap(edit.findViewById(R.id.tv_look));
        // tv_look opens a dialog, and its cancel button leads on to the dialog for typing the
        // correct number.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rt_cancel) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rt_cancel));
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("输入正确手机号", ((TextView) input.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) input.findViewById(R.id.vr_phone_center)).setText("1234");
        tap(input.findViewById(R.id.rt_sure));

        // Waits for a new dialog, other than the input one, that shows the number looked up again.
        waitFor(() -> ShadowDialog.getLatestDialog() != input && ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_start) != null);
        assertEquals("13912340002", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_start)).getText().toString());
    }
}
