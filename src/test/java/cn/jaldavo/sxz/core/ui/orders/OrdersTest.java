package cn.jaldavo.sxz.core.ui.orders;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.ui.adapter.last.StoBaseAdapter;
import cn.jaldavo.sxz.core.ui.orders.last.CreateOrderActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrderDetailActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrderFragmentLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrdersActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.SearchOrdersActivityLast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.CustomersEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        backend.state.keySet().removeIf(key -> key.startsWith("orders."));
        OrdersEndpoints.register(backend);
        CustomersEndpoints.register(backend);
        loginCourier();
    }

    private static JSONObject request(String receiverName, String receiverMobile) {
        JSONObject sender = new JSONObject();
        sender.put("name", "张三");
        sender.put("mobile", "13800000009");
        sender.put("prov", "上海市");
        sender.put("city", "上海市");
        sender.put("area", "青浦区");
        sender.put("address", "华新镇华志路1号");
        JSONObject receiver = new JSONObject();
        receiver.put("name", receiverName);
        receiver.put("mobile", receiverMobile);
        receiver.put("prov", "浙江省");
        receiver.put("city", "杭州市");
        receiver.put("area", "西湖区");
        receiver.put("address", "文三路2号");
        JSONObject req = new JSONObject();
        req.put("sender", sender);
        req.put("receiver", receiver);
        req.put("weight", "1");
        req.put("payMode", "1");
        req.put("goodsName", "文件");
        return req;
    }

    /** The order ids among a list's rows (date header rows have none). */
    private static List<String> orderIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        if (list.getAdapter() instanceof StoBaseAdapter) {
            for (Object row : ((StoBaseAdapter<?>) list.getAdapter()).getData()) {
                if (row instanceof OrderBean && ((OrderBean) row).getOrderId() != null) {
                    ids.add(((OrderBean) row).getOrderId());
                }
            }
        }
        return ids;
    }

    /** Job 1: orders in the backend are listed by status, and found by phone. */
    @Test
    public void ordersAreListedByStatusAndFoundByPhone() {
        String open = OrdersEndpoints.addOrder(backend, request("李四", "13900000002")).getString("orderId");
        JSONObject done = OrdersEndpoints.addOrder(backend, request("王五", "13900000003"));
        done.put("status", OrdersEndpoints.CANCELLED);

        OrdersActivityLast orders = Robolectric.buildActivity(OrdersActivityLast.class).setup().get();
        OrderFragmentLast unfinished = (OrderFragmentLast) orders.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = unfinished.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !orderIds(rv).isEmpty());
        assertEquals(List.of(open), orderIds(rv));

        SearchOrdersActivityLast search = Robolectric.buildActivity(SearchOrdersActivityLast.class).setup().get();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("13900000003");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitFor(() -> !orderIds(found).isEmpty());
        assertEquals(List.of(done.getString("orderId")), orderIds(found));
    }

    private static AddressBookReq book(String name, String phone, String prov, String city, String area, String address) {
        AddressBookReq book = new AddressBookReq();
        book.setName(name);
        book.setPhone(phone);
        book.setProv(prov);
        book.setCity(city);
        book.setArea(area);
        book.setAddress(address);
        book.setWeight("1");
        book.setPayMode("1");
        return book;
    }

    /** The order ids listed on one tab (index 0 unfinished, 3 finished) of the order list screen. */
    private static List<String> listedOn(int tab) {
        OrdersActivityLast orders = Robolectric.buildActivity(OrdersActivityLast.class).setup().get();
        OrderFragmentLast page = (OrderFragmentLast) orders.getSupportFragmentManager().getFragments().get(tab);
        if (tab != 0) {
            // The shown tab loads itself on attach; a second refresh in flight would append its rows.
            page.refresh();
        }
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !orderIds(rv).isEmpty());
        return orderIds(rv);
    }

    /** Job 2: a filled form is sent and then listed; a receiver without phone is refused. */
    @Test
    public void filledFormIsSentAndListedAndMissingPhoneIsRefused() {
        CreateOrderActivityLast create = Robolectric.buildActivity(CreateOrderActivityLast.class).setup().get();
        EventBus.getDefault().post(new MessageEvent<>(20012, book("张三", "13800000009", "上海市", "上海市", "青浦区", "华新镇华志路1号")));
        EventBus.getDefault().post(new MessageEvent<>(20013, book("李四", "", "浙江省", "杭州市", "西湖区", "文三路2号")));
        tap(create.findViewById(R.id.tv_submit));
        assertEquals("请补全订单信息", ShadowToast.getTextOfLatestToast());
        assertTrue(OrdersEndpoints.orders(backend).toString(), OrdersEndpoints.orders(backend).isEmpty());

        EventBus.getDefault().post(new MessageEvent<>(20013, book("李四", "13900000002", "浙江省", "杭州市", "西湖区", "文三路2号")));
        tap(create.findViewById(R.id.tv_submit));
        waitFor(() -> !OrdersEndpoints.orders(backend).isEmpty());
        JSONObject sent = OrdersEndpoints.orders(backend).values().iterator().next();
        assertEquals("13900000002", sent.getString("recMobile"));
        assertEquals(List.of(sent.getString("orderId")), listedOn(0));
    }

    /** Job 3: an order is opened, changed, cancelled with a chosen reason, and then listed as finished. */
    @Test
    public void openedOrderIsChangedThenCancelledWithReasonAndListedAsFinished() {
        String id = OrdersEndpoints.addOrder(backend, request("李四", "13900000002")).getString("orderId");

        Intent open = new Intent().putExtra("businessId", id);
        OrderDetailActivityLast detail = Robolectric.buildActivity(OrderDetailActivityLast.class, open).setup().get();
        TextView receiver = detail.findViewById(R.id.tv_receiver_name);
        waitFor(() -> "李四".contentEquals(receiver.getText()));

        OrderDetailRes loaded = JSON.parseObject(OrdersEndpoints.orders(backend).get(id).toJSONString(), OrderDetailRes.class);
        ChangeOrdersActivity change = Robolectric.buildActivity(ChangeOrdersActivity.class,
                new Intent().putExtra("data", loaded)).setup().get();
        ((EditText) change.findViewById(R.id.et_receiver_phone)).setText("13900000004");
        tap(change.findViewById(R.id.btn));
        waitFor(change::isFinishing);
        assertEquals("13900000004", OrdersEndpoints.orders(backend).get(id).getString("recMobile"));

        CancelOrderReasonActivity cancel = Robolectric.buildActivity(CancelOrderReasonActivity.class,
                new Intent().putExtra("orderId", id)).setup().get();
        RecyclerView reasons = cancel.findViewById(R.id.rvDetail);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() > 0);
        layOut(reasons);
        tap(reasons.getChildAt(1));
        tap(cancel.findViewById(R.id.btn));
        waitFor(() -> OrdersEndpoints.CANCELLED.equals(OrdersEndpoints.orders(backend).get(id).getString("status")));
        assertEquals("物品不符合收寄要求", OrdersEndpoints.orders(backend).get(id).getString("cancelReason"));
        assertEquals(List.of(id), listedOn(3));
    }
}
