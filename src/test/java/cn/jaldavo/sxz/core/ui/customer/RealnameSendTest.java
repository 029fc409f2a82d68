/*
 * Drives the real-name send screens under Robolectric against a stub backend. A first send fills
 * in the sender by hand. A second send picks that sender through the customer search, and the
 * record screen's daily count is then checked. A separate test seeds 21 records and checks that a
 * keyboard-started search pages through them. The send helper chooses the goods type, enters the
 * waybill and submits, while keyboardIn and records find the search screen's keyboard and count
 * the list rows that are not date headers.
 */
package cn.jaldavo.sxz.core.ui.customer;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.result;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MySection;
import cn.jaldavo.sxz.core.ui.orders.RealnameDeliverActivity;
import cn.jaldavo.sxz.core.ui.orders.RealnameRecordActivity;
import cn.jaldavo.sxz.core.ui.orders.RealnameRecordSearchActivity;
import cn.jaldavo.sxz.core.ui.query.QueryTestSupport;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cainiao.wireless.sdk.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import stub.backend.CustomersEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

/**
 * Job 9: a real-name send of a waybill is stored with its sender, the sender is picked from the
 * real-named customers for the next send, and both are counted in today's records.
 */
@RunWith(RobolectricTestRunner.class)
public class RealnameSendTest {
    /**
     * Replaced before every test by setUp, so no stored records carry over through this field.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        // The waybill rules are registered before any screen opens, so each send screen sees them
        // from its start.
        backend = QueryTestSupport.backend();
        QueryTestSupport.waybillRules(backend);
    }

    /**
     * Picks the goods type "文件" from its dialog, then enters the waybill and confirms it, then
     * submits; callers check the stored record afterwards rather than the screen.
     */
    private void send(RealnameDeliverActivity send, String waybillNo) {
        tap(send.findViewById(R.id.ll_goodstype));
        // The goods-type dialog opened by the tap is the latest one shown.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Laying the list out turns its rows into child views, which findText needs to find the
        // row text.
        layOut(types);
        // findText returns the text view, so its parent row is the view that gets tapped.
        tap((View) findText(types, "文件").getParent());
        EditText waybill = send.findViewById(R.id.etWaybillNo);
        waybill.setText(waybillNo);
        // Fires the editor action of the done key, so the screen handles the number as typed and
        // confirmed.
        waybill.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tap(send.findViewById(R.id.btn_submit));
    }

    @Test
    public void aRealNameSendIsStoredAndItsSenderPickedForTheNext() {
        // Each send screen is reached by routing to its path and then opening the screen of that
        // class.
        Router.getInstance().build("/sto/real_name/post").route();
        RealnameDeliverActivity first = open(RealnameDeliverActivity.class);
        ((EditText) first.findViewById(R.id.et_mobile)).setText("13900000002");
        ((EditText) first.findViewById(R.id.etName)).setText("李四");
        ((EditText) first.findViewById(R.id.etIdCard)).setText("11010519491231002X");
        send(first, "773000000000001");
        // Polls until the stub holds exactly one real-name send.
        waitFor(() -> CustomersEndpoints.list(backend, "realSends").size() == 1);
        JSONObject record = CustomersEndpoints.list(backend, "realSends").get(0);
        assertEquals("773000000000001", record.getString("mailNo"));
        assertEquals("文件", record.getString("internalsName"));
        // The typed name is also stored in the stub's real-name map under the mobile number.
        assertEquals("李四", OrdersEndpoints.realNames(backend).get("13900000002").getString("name"));

        // the next send takes its sender from the real-named customers
        Router.getInstance().build("/sto/real_name/post").route();
        RealnameDeliverActivity next = open(RealnameDeliverActivity.class);
        // Tapping the customer picker starts an activity, and its intent is read from the shadow
        // application.
        tap(next.findViewById(R.id.tvSelectCustomers));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picker is opened with that same request, so its result can go back to the send
        // screen below.
        SelectCustomersActivity customers = open(SelectCustomersActivity.class, request);
        ((EditText) customers.findViewById(R.id.et_condition)).setText("李四");
        RecyclerView found = customers.findViewById(R.id.recyclerView);
        // Typing the name narrows the customer list to the one real-named customer.
        waitFor(() -> rows(found) == 1);
        layOut(found);
        tap(found.getChildAt(0));
        // Delivers the picker's result to the send screen for that request, which fills in the
        // sender.
        result(next, request, customers);
        assertEquals("13900000002", ((EditText) next.findViewById(R.id.et_mobile)).getText().toString());
        send(next, "773000000000002");
        waitFor(() -> CustomersEndpoints.list(backend, "realSends").size() == 2);
        // Compares the realNameId at index 0 of the two stored sends with the one read from the
        // first record.
        assertEquals(record.getString("realNameId"), CustomersEndpoints.list(backend, "realSends").get(0).getString("realNameId"));

        Router.getInstance().build("/sto/real_name/history").route();
        RealnameRecordActivity records = open(RealnameRecordActivity.class);
        TextView total = records.findViewById(R.id.tvTotal);
        // Two sends today and no failures give this exact total text.
        waitFor(() -> "今日实名：2条（失败0条）".equals(total.getText().toString()));
    }

    /** The keyboard view below view, or null. */
    private static KeyboardView keyboardIn(View view) {
        // Searches depth first, returning the first match: the view itself, then each child in
        // order, and null for a leaf that is not a keyboard.
        if (view instanceof KeyboardView) {
            return (KeyboardView) view;
        }
        // The instanceof check runs on every pass, so a plain view skips the loop and returns
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            KeyboardView found = keyboardIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The records (not the date headers) that a record list shows. */
    private static int records(RecyclerView list) {
        // Casts the adapter to BaseQuickAdapter and each item to MySection; headers add 0 and
        // records add 1.
        int n = 0;
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            n += ((MySection) row).isHeader ? 0 : 1;
        }
        return n;
    }

    /** Job 9: the records a search finds go on to their next page with that search. */
    @Test
    public void searchedRecordsGoOnToTheirNextPage() throws Exception {
        // Twenty-one records are one more than the 20 the first page shows, so the next page holds
        // exactly one; their mail numbers run from 773000000000101 to 773000000000121.
        for (int i = 1; i <= 21; i++) {
            JSONObject rec = new JSONObject();
            rec.put("id", String.valueOf(i));
            rec.put("mailNo", String.valueOf(773000000000100L + i));
            rec.put("status", "1");
            rec.put("sysCreatetime", StubBackend.now());
            rec.put("name", "李四");
            rec.put("mobile", "13900000002");
            CustomersEndpoints.list(backend, "realSends").add(rec);
        }
        Router.getInstance().build("/sto/real_name/search").route();
        RealnameRecordSearchActivity search = open(RealnameRecordSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("李四");
        // getOnKeyboardActionListener is not public in KeyboardView, so it is reached by
        // reflection with setAccessible.
        Method keys = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        keys.setAccessible(true);
        ((KeyboardView.OnKeyboardActionListener) keys.invoke(keyboardIn(search.getWindow().getDecorView()))).onKey(-4, new int[]{-4});
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // The first page holds 20 of the 21 records.
        waitFor(() -> records(found) == 20);
        ((SmartRefreshLayout) search.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // as the pull runs
        // The 20 records of the first page plus the one record of the next page make 21.
        waitFor(() -> records(found) == 21);
    }
}
