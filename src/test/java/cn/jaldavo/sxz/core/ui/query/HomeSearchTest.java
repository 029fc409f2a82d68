/*
 * Checks that the home search, opened through its router path, finds one delivery and one order
 * for a phone number held by both the delivery's receiver and the order's sender. The test seeds
 * the backend's delivery map and order list, types the number, taps search, waits until each list
 * holds one row, and then reads the waybill label of the first delivery row.
 */
package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.OrdersEndpoints;
import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 8: the home search by a phone lists the deliveries to it and the orders sent from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Test
    public void aPhoneFindsItsDeliveriesAndOrders() {
        StubBackend backend = QueryTestSupport.backend();
        JSONObject delivery = new JSONObject();
        delivery.put("waybillNo", "773000000000001");
        delivery.put("receiverName", "李四");
        delivery.put("receiverMobile", "13900000002");
        delivery.put("receiverAddress", "华新镇华志路1号");
        // The map is keyed by waybill number, the same value as the record's waybillNo field.
        QueryEndpoints.deliveries(backend).put("773000000000001", delivery);
        JSONObject sender = new JSONObject();
        sender.put("name", "李四");
        sender.put("mobile", "13900000002");
        JSONObject order = new JSONObject();
        order.put("sender", sender);
        OrdersEndpoints.addOrder(backend, order);

        // Routing comes before open, which is given only the search activity's class.
        Router.getInstance().build("/sto/home/search").route();
        SxzHomeSearchActivity search = open(SxzHomeSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("13900000002");
        tap(search.findViewById(R.id.tv_search));
        RecyclerView deliveries = search.findViewById(R.id.rv_delivery);
        RecyclerView orders = search.findViewById(R.id.rv_order);
        waitFor(() -> rows(deliveries) == 1 && rows(orders) == 1);
        // RecyclerView has no child views until it lays out its rows, so getChildAt(0) needs this
        // step.
        layOut(deliveries);
        // The label joins a prefix and the number with two spaces, and the exact text is compared.
        assertEquals("运单号  773000000000001", ((TextView) deliveries.getChildAt(0).findViewById(R.id.tv_delivery_waybillCode)).getText().toString());
    }
}
