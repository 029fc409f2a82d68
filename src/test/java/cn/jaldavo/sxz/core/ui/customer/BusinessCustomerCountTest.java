/*
 * Drives the business-customer screens under Robolectric against a StubBackend. setUp adds one
 * customer with 10 available waybills, and each test opens a screen for it with an intent carrying
 * its customerId. Results are read back from that same customer JSONObject, so the tests count on
 * the endpoints changing it in place. UiTestSupport's waitFor, layOut and rows let loads finish
 * and give rows views before they are read.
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.CustomersEndpoints;
import stub.backend.PrintingEndpoints;
import stub.backend.StubBackend;

/**
 * Job 1: a business customer's waybill count is raised and the change is in its record; too big a
 * cut is refused; one of the courier's face-sheet accounts is shared with it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCustomerCountTest {
    private StubBackend backend;
    private JSONObject customer;

    @Before
    public void setUp() {
        backend = backend();
        // Drops state under the customers. and printing. prefixes before the endpoints are
        // registered, so the lists these tests count hold no record or face-sheet account left
        // from an earlier test.
        backend.state.keySet().removeIf(key -> key.startsWith("customers.") || key.startsWith("printing."));
        CustomersEndpoints.register(backend);
        loginCourier();
        JSONObject c = new JSONObject();
        c.put("name", "华新服装厂");
        c.put("mobile", "13600000004");
        c.put("waybillCountType", "1");
        c.put("availableCount", "10");
        // Keeps the returned object because the tests assert on it later, for example
        // availableCount going from 10 to 15. It must therefore be the record the endpoints
        // update.
        customer = CustomersEndpoints.addBusinessCustomer(backend, c);
    }

    /**
     * Opens the count editor with the same count and type as the stored customer. It then picks
     * the add or cut radio button, types the amount and taps save, and returns without waiting so
     * each test decides what to wait for.
     */
    private EditCustomerWaybillCountActivity adjust(int typeButton, String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCustomerWaybillCountActivity.class)
                .putExtra("customerId", customer.getString("customerId"))
                .putExtra("count", "10")
                .putExtra("waybillCountType", "1");
        EditCustomerWaybillCountActivity edit = Robolectric.buildActivity(EditCustomerWaybillCountActivity.class, intent).setup().get();
        ((RadioGroup) edit.findViewById(R.id.rb_type)).check(typeButton);
        ((EditText) edit.findViewById(R.id.et_count)).setText(count);
        tap(edit.findViewById(R.id.btn_save));
        return edit;
    }

    @Test
    public void raisedCountIsSavedAndRecorded() {
        // The left button adds: the stored 10 plus the typed 5 gives the 15 asserted once the
        // editor closes.
        EditCustomerWaybillCountActivity edit = adjust(R.id.rb_type_left, "5");
        waitFor(edit::isFinishing);
        assertEquals("15", customer.getString("availableCount"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerWaybillCountRecordActivity.class)
                .putExtra("customerId", customer.getString("customerId"));
        CustomerWaybillCountRecordActivity record = Robolectric.buildActivity(CustomerWaybillCountRecordActivity.class, intent).setup().get();
        RecyclerView list = record.findViewById(R.id.recyclerView);
        // One saved change is expected to give exactly one row in the record list.
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void aRecordWithoutColorShowsItsCountAndType() {
        JSONObject log = new JSONObject();
        log.put("name", "0012");
        log.put("gmtCreateStr", "2026-12-01 10:00:00");
        // The content is itself a JSON string with text and waybillTypeDesc and no colour field;
        // the row must still show both values.
        log.put("content", "{\"text\":\"+5\",\"waybillTypeDesc\":\"不共享运单\"}");
        customer.getJSONArray("log").add(log);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerWaybillCountRecordActivity.class)
                .putExtra("customerId", customer.getString("customerId"));
        CustomerWaybillCountRecordActivity record = Robolectric.buildActivity(CustomerWaybillCountRecordActivity.class, intent).setup().get();
        RecyclerView list = record.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        // Rows get child views only after layout, so getChildAt(0) would be null without it.
        layOut(list);
        assertEquals("+5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_waybill_count)).getText().toString());
        assertEquals("不共享运单", ((TextView) list.getChildAt(0).findViewById(R.id.tv_waybill_type)).getText().toString());
    }

    @Test
    public void cutOfTheWholeCountIsRefused() {
        // The right button cuts, and cutting all 10 of 10 must be refused. The toast is read with
        // no wait, so the refusal is expected during the tap itself.
        EditCustomerWaybillCountActivity edit = adjust(R.id.rb_type_right, "10");
        assertEquals("减少的单号数量不能大于等于10票", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("10", customer.getString("availableCount"));
    }

    /** The list of a bottom sheet. */
    private static RecyclerView sheetList(View view) {
        // Searches depth first, children in index order, and returns the first RecyclerView it
        // meets, or null if the tree has none. The instanceof test in the loop condition ends the
        // loop at once for a leaf view.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = sheetList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFaceSheetAccountIsSharedWithTheCustomer() {
        JSONObject account = new JSONObject();
        account.put("accountId", "A1");
        account.put("cusName", "申通昆山");
        account.put("cusPwd", "pw1");
        account.put("siteName", "昆山网点");
        // Stores face-sheet account A1 in the backend so the detail screen's bill-type sheet has
        // an entry to offer.
        PrintingEndpoints.accounts(backend).put("A1", account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCustomerDetailActivity.class)
                .putExtra("customerId", customer.getString("customerId"));
        BusinessCustomerDetailActivity detail = Robolectric.buildActivity(BusinessCustomerDetailActivity.class, intent).setup().get();
        // the sheet lists the accounts once they have come
        TextView[] shared = new TextView[1];
        // Each attempt clicks the bill-type row again and searches the newest dialog, because the
        // first sheet may open before the accounts load. The label joins cusName and siteName with
        // full-width brackets, and the one-slot array lets the lambda hand the found view out.
        waitFor(() -> {
            detail.findViewById(R.id.rl_bill_type).performClick();
            RecyclerView items = sheetList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            layOut(items);
            return (shared[0] = findText(items, "申通昆山（昆山网点）")) != null;
        });
        // Taps the row that holds the label, not the text view itself.
        tap((View) shared[0].getParent());
        waitFor(() -> "申通昆山（昆山网点）".equals(((TextView) detail.findViewById(R.id.tv_bill_type)).getText().toString()));
        // Choosing the account sets waybillType to its accountId A1 and leaves the available count
        // at 10.
        assertEquals("A1", customer.getString("waybillType"));
        assertEquals("10", customer.getString("availableCount"));
    }

    /** A page of the record that fails to load is shown by the next pull. */
    @Test
    public void aFailedPageOfTheRecordIsShownByTheNextPull() {
        // 21 entries fill one page of 20 rows, as the wait below expects, and leave one entry for
        // the next page.
        for (int i = 0; i < 21; i++) {
            JSONObject log = new JSONObject();
            log.put("name", "0012");
            log.put("gmtCreateStr", "2026-12-01 10:00:00");
            log.put("content", "{\"text\":\"+" + i + "\"}");
            customer.getJSONArray("log").add(log);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerWaybillCountRecordActivity.class)
                .putExtra("customerId", customer.getString("customerId"));
        CustomerWaybillCountRecordActivity record = Robolectric.buildActivity(CustomerWaybillCountRecordActivity.class, intent).setup().get();
        RecyclerView list = record.findViewById(R.id.recyclerView);
        SmartRefreshLayout pull = record.findViewById(R.id.refreshLayout);
        waitFor(() -> rows(list) == 20);
        // the next page fails once, as on a dropped connection
        String path = "face-order-new/forward/customerOrderDomain/api/business/customers/queryLog";
        StubBackend.Endpoint[] served = new StubBackend.Endpoint[1];
        // The handler puts back served[0], the value register returned, before it throws. Only the
        // first request after this fails, and later ones are served as before.
        served[0] = backend.register(path, r -> {
            backend.register(path, served[0]);
            throw new IllegalStateException("网络异常");
        });
        // Starts loading the second page, which reaches the failing handler; idling lets the
        // request and its failure run.
        pull.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // as the pull runs

        // Idles in half-second steps and calls autoLoadMore until it returns true. That later load
        // reaches the restored endpoint and brings in the 21st entry.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pull.autoLoadMore();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(list) == 21);
    }
}
