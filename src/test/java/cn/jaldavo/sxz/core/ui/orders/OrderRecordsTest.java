/*
 * Checks what the app shows for orders already stored in the stub backend: the result page after
 * sending, the simple detail, the own collect list and the history search. setUp clears "orders."
 * state, registers the order endpoints and logs in a courier. order stores a request built by
 * OrdersTest.request. Screens are opened through the app's Router, and route hands back the
 * activity the route started. shown and layOut lay views out before text is searched, because rows
 * and sizes exist only after layout.
 */
package cn.jaldavo.sxz.core.ui.orders;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespOrderListBean;
import cn.jaldavo.sxz.core.bean.RespSendOrdersBean;
import cn.jaldavo.sxz.core.ui.orders.last.CreateOrderActivityLast;
import cn.jaldavo.sxz.core.ui.orders.receipt.adapter.OrderListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.builder.IBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

/** What is shown of orders once created: the result page, the simple detail, own collect and the history. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        backend.state.keySet().removeIf(key -> key.startsWith("orders."));
        OrdersEndpoints.register(backend);
        loginCourier();
    }

    private JSONObject order(String receiverName, String receiverMobile) {
        // Later tests edit the returned object, setting orderDate or senderName, and expect the
        // screens to reflect it.
        return OrdersEndpoints.addOrder(backend, OrdersTest.request(receiverName, receiverMobile));
    }

    /** The screen that a route opens, as the app's Router starts it. */
    private static <T extends Activity> T route(Class<T> type, IBuilder builder) {
        // route() starts the screen; OrdersTest.next then takes the started activity of the given
        // type.
        builder.route();
        return OrdersTest.next(type);
    }

    /** Lays a screen out on a phone-sized area; returns the view showing text, which must have a size. */
    private static View shown(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // An exact 1080 by 1920 pixel pass gives every view real bounds, which the size check
        // below needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView view = findText(root, text);
        assertNotNull("nothing shows " + text, view);
        assertEquals(text + " is on screen", View.VISIBLE, view.getVisibility());
        // A view can be VISIBLE yet have zero width or height and so not be seen; this catches
        // that.
        assertEquals(text + " has a size", true, view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Job: after a full success the result page offers 继续下单 and 查看订单, each opening its screen. */
    @Test
    public void orderResultOpensANewOrderAndTheCreatedOne() {
        String id = order("李四", "13900000002").getString("orderId");
        // The answer is built as JSON and parsed into RespSendOrdersBean: one result with status
        // "Y", success 1 and fail 0, the full-success case.
        JSONObject result = new JSONObject();
        result.put("orderId", id);
        result.put("receiverName", "李四");
        result.put("status", "Y");
        JSONObject answer = new JSONObject();
        answer.put("success", 1);
        answer.put("fail", 0);
        answer.put("resultList", java.util.List.of(result));
        RespSendOrdersBean sent = JSON.parseObject(answer.toJSONString(), RespSendOrdersBean.class);

        OrderResultActivity page = route(OrderResultActivity.class, Router.getInstance().build("/business/order/OrderResult")
                .paramParcelable("respSendOrdersBean", sent).paramInt("success", 1).paramInt("fail", 0));
        // The parent of the text view is tapped, so the clickable item is the container around the
        // text.
        tap((View) shown(page, "继续下单").getParent());
        OrdersTest.next(CreateOrderActivityLast.class);

        // A fresh page is routed for the second button, so each tap starts from an unchanged
        // result page.
        page = route(OrderResultActivity.class, Router.getInstance().build("/business/order/OrderResult")
                .paramParcelable("respSendOrdersBean", sent).paramInt("success", 1).paramInt("fail", 0));
        tap((View) shown(page, "查看订单").getParent());
        assertEquals(id, OrdersTest.next(OrdersDetailsActivity.class).getIntent().getStringExtra("businessId"));
    }

    /**
     * Job: a created order shows in its simple detail, in own collect while unpaid, and in the
     * history of its day but not of another day.
     */
    @Test
    public void createdOrderShowsInSimpleDetailOwnCollectAndHistoryOfItsDay() {
        String id = order("李四", "13900000002").getString("orderId");
        JSONObject older = order("王五", "13900000003");
        // Dating this order 2020-01-02 keeps it in own collect but outside today's history.
        older.put("orderDate", "2020-01-02 10:00:00");

        Activity simple = route(cn.jaldavo.sxz.core.ui.orders.last.SimpleOrderDetailActivity.class,
                Router.getInstance().build("/sto/order/simplle_order_detail").paramString("orderId", id));
        TextView address = simple.findViewById(R.id.tv_receiver_address);
        // The detail joins province, city, district and street with commas; the wait also covers
        // the detail request.
        waitFor(() -> "浙江省,杭州市,西湖区,文三路2号".contentEquals(address.getText()));
        RecyclerView properties = simple.findViewById(R.id.recyclerView);
        layOut(properties);
        assertNotNull(findText(properties, "12"));

        FragmentActivity own = (FragmentActivity) route(cn.jaldavo.sxz.core.ui.orders.receipt.ReceiptsListActivity.class,
                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/own/collect")));
        // The list searched is the one in the activity's first fragment.
        RecyclerView unpaid = own.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Layout is redone inside the wait because newly loaded rows get views only once laid
            // out.
            layOut(unpaid);
            return findText(unpaid, id) != null;
        });
        assertNotNull(findText(unpaid, older.getString("orderId")));

        // The same date is used for both ends of the range, so only orders dated today should
        // match.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Activity history = route(cn.jaldavo.sxz.core.ui.orders.last.HistorySearchOrdersActivityLast.class,
                Router.getInstance().build("/sto/collect/history_search_last").paramString("beginTime", today).paramString("endTime", today));
        RecyclerView days = history.findViewById(R.id.recyclerView);
        waitFor(() -> {
            layOut(days);
            return findText(days, "李四") != null;
        });
        assertNull(findText(days, "王五"));
    }

    /** Job: in own collect, a search made after a second page was loaded lists only the orders found. */
    @Test
    public void ownCollectSearchAfterASecondPageListsOnlyTheOrdersFound() {
        String id = order("王五", "13900000003").getString("orderId");
        // 21 orders in all: the wait below expects 20 on the first page and the 21st after
        // load-more.
        for (int i = 0; i < 20; i++) {
            order("李四", "13900000002");
        }
        FragmentActivity own = (FragmentActivity) route(cn.jaldavo.sxz.core.ui.orders.receipt.ReceiptsListActivity.class,
                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/own/collect")));
        View page = own.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView unpaid = page.findViewById(R.id.recyclerView);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 20);
        // shown lays the whole screen out before load-more is started.
        shown(own, "13800000009");
        // The main looper is advanced two seconds before and after autoLoadMore, which must return
        // true for the second page to be requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> unpaid.getAdapter().getItemCount() == 21);

        ((EditText) page.findViewById(R.id.et_search)).setText("13900000003");
        // Waiting for the count to leave 21 and then requiring 1 shows the search result replaces
        // the loaded pages instead of being appended.
        waitFor(() -> unpaid.getAdapter().getItemCount() != 21);
        assertEquals(1, unpaid.getAdapter().getItemCount());
        layOut(unpaid);
        assertNotNull(findText(unpaid, id));
    }

    /** Job: in own collect, an order with no sender name checked in between keeps the first sender's lock. */
    @Test
    public void ownCollectKeepsOneSenderWhenAnOrderWithoutSenderIsChecked() {
        String first = order("李四", "13900000002").getString("orderId");
        JSONObject unnamed = order("王五", "13900000003");
        // An empty senderName is the case under test; "other" gets a different sender, "钱七".
        unnamed.put("senderName", "");
        JSONObject other = order("赵六", "13900000004");
        other.put("senderName", "钱七");
        FragmentActivity own = (FragmentActivity) route(cn.jaldavo.sxz.core.ui.orders.receipt.ReceiptsListActivity.class,
                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/own/collect")));
        RecyclerView unpaid = own.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 3);
        // Orders are checked in this order, first then unnamed then other, with a fresh layout
        // each pass so rows match the current data.
        for (String id : new String[]{first, unnamed.getString("orderId"), other.getString("orderId")}) {
            layOut(unpaid);
            // Rows are matched by the order id they show, since adapter order is not assumed.
            for (int i = 0; i < unpaid.getChildCount(); i++) {
                if (findText(unpaid.getChildAt(i), id) != null) {
                    tap(unpaid.getChildAt(i).findViewById(R.id.ivChecked));
                }
            }
        }
        Set<String> checked = new HashSet<>();
        for (RespOrderListBean order : ((OrderListAdapter) unpaid.getAdapter()).getCheckedList()) {
            checked.add(order.getOrderId());
        }
        // first and unnamed stay checked while other is refused, so the order with no sender did
        // not release the first sender's lock.
        assertEquals(Set.of(first, unnamed.getString("orderId")), checked);
    }
}
