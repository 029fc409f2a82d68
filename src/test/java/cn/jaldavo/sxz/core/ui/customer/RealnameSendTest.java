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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.RealnameDeliverActivity;
import cn.jaldavo.sxz.core.ui.orders.RealnameRecordActivity;
import cn.jaldavo.sxz.core.ui.query.QueryTestSupport;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.CustomersEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

/**
 * Job 9: a real-name send of a waybill is stored with its sender, the sender is picked from the
 * real-named customers for the next send, and both are counted in today's records.
 */
@RunWith(RobolectricTestRunner.class)
public class RealnameSendTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = QueryTestSupport.backend();
        QueryTestSupport.waybillRules(backend);
    }

    private void send(RealnameDeliverActivity send, String waybillNo) {
        tap(send.findViewById(R.id.ll_goodstype));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        layOut(types);
        tap((View) findText(types, "文件").getParent());
        EditText waybill = send.findViewById(R.id.etWaybillNo);
        waybill.setText(waybillNo);
        waybill.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tap(send.findViewById(R.id.btn_submit));
    }

    @Test
    public void aRealNameSendIsStoredAndItsSenderPickedForTheNext() {
        Router.getInstance().build("/sto/real_name/post").route();
        RealnameDeliverActivity first = open(RealnameDeliverActivity.class);
        ((EditText) first.findViewById(R.id.et_mobile)).setText("13900000002");
        ((EditText) first.findViewById(R.id.etName)).setText("李四");
        ((EditText) first.findViewById(R.id.etIdCard)).setText("11010519491231002X");
        send(first, "773000000000001");
        waitFor(() -> CustomersEndpoints.list(backend, "realSends").size() == 1);
        JSONObject record = CustomersEndpoints.list(backend, "realSends").get(0);
        assertEquals("773000000000001", record.getString("mailNo"));
        assertEquals("文件", record.getString("internalsName"));
        assertEquals("李四", OrdersEndpoints.realNames(backend).get("13900000002").getString("name"));

        // the next send takes its sender from the real-named customers
        Router.getInstance().build("/sto/real_name/post").route();
        RealnameDeliverActivity next = open(RealnameDeliverActivity.class);
        tap(next.findViewById(R.id.tvSelectCustomers));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectCustomersActivity customers = open(SelectCustomersActivity.class, request);
        ((EditText) customers.findViewById(R.id.et_condition)).setText("李四");
        RecyclerView found = customers.findViewById(R.id.recyclerView);
        waitFor(() -> rows(found) == 1);
        layOut(found);
        tap(found.getChildAt(0));
        result(next, request, customers);
        assertEquals("13900000002", ((EditText) next.findViewById(R.id.et_mobile)).getText().toString());
        send(next, "773000000000002");
        waitFor(() -> CustomersEndpoints.list(backend, "realSends").size() == 2);
        assertEquals(record.getString("realNameId"), CustomersEndpoints.list(backend, "realSends").get(0).getString("realNameId"));

        Router.getInstance().build("/sto/real_name/history").route();
        RealnameRecordActivity records = open(RealnameRecordActivity.class);
        TextView total = records.findViewById(R.id.tvTotal);
        waitFor(() -> "今日实名：2条（失败0条）".equals(total.getText().toString()));
    }
}
