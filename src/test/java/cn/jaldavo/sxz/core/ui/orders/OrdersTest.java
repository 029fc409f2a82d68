/*
 * Runs Robolectric UI tests of the order screens against a StubBackend, covering list, search,
 * create, change, detail menu, cash collection, cancel and package-discount flows. setUp clears
 * stored order state, registers the order and customer endpoints and logs a courier in. Each test
 * then seeds orders through OrdersEndpoints.addOrder, builds screens with Robolectric, taps their
 * views and checks either the views or the orders the backend has stored. next() follows the app's
 * most recently started intent to build the screen it opened, and orderIds and rowShowing read
 * RecyclerViews. pickRegion drives the region dialog, and menu opens the detail's title popup.
 * regions() must run before any screen that picks a region, because it fills both the backend base
 * data and the device's region table.
 */
package cn.jaldavo.sxz.core.ui.orders;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.RegionNewDbEngine;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.OrderBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;
import cn.jaldavo.sxz.core.ui.adapter.last.StoBaseAdapter;
import cn.jaldavo.sxz.core.ui.orders.ebay.EBayDetailsActivity;
import cn.jaldavo.sxz.core.ui.orders.last.AddSenderOrReceiverActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.CreateOrderActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrderDetailActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrderFragmentLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrdersActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.SearchOrdersActivityLast;
import cn.jaldavo.sxz.core.view.FlowOrderTagLayout;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.CustomersEndpoints;
import stub.backend.FoundationsEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Reassigned in each setUp; the helpers and tests read orders, payments and endpoints through
     * it.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        // Removes every state key that starts with "orders.", so orders seeded before this test
        // cannot appear in its lists or in the single-order assertions.
        backend.state.keySet().removeIf(key -> key.startsWith("orders."));
        OrdersEndpoints.register(backend);
        CustomersEndpoints.register(backend);
        // Login runs last, after the endpoints the screens will call are registered.
        loginCourier();
    }

    /** A create request from 张三 in Shanghai to the receiver in Hangzhou: 1 kg of 文件, paid now, 12 estimated. */
    static JSONObject request(String receiverName, String receiverMobile) {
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
        // Every value is a string, because later checks read fields back with getString. For
        // example, estimatePrice "12" is what the cash screen in the detail-menu test shows as
        // "¥12.0".
        JSONObject req = new JSONObject();
        req.put("sender", sender);
        req.put("receiver", receiver);
        req.put("weight", "1");
        req.put("payMode", "1");
        req.put("goodsName", "文件");
        req.put("estimatePrice", "12");
        return req;
    }

    /** The order ids among a list's rows (date header rows have none). */
    private static List<String> orderIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Before the asynchronous load sets a StoBaseAdapter, the list comes back empty instead of
        // throwing, so waitFor on a non-empty result keeps polling.
        if (list.getAdapter() instanceof StoBaseAdapter) {
            for (Object row : ((StoBaseAdapter<?>) list.getAdapter()).getData()) {
                if (row instanceof OrderBean && ((OrderBean) row).getOrderId() != null) {
                    ids.add(((OrderBean) row).getOrderId());
                }
            }
        }
        return ids;
    }

    /** The screen that the app started last, set up from its intent. */
    static <T extends Activity> T next(Class<T> type) {
        // A one-element array gives the lambda somewhere to store the intent it finds, because
        // captured locals must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> { // a screen, not a permission request
            // Each poll removes one intent from Robolectric's started-activity queue, so an intent
            // without a component is dropped and the next one is checked.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        Intent intent = started[0];
        // The screen class is checked before building, so a tap that opened the wrong screen fails
        // here with both class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned activity has its views and has
        // started its loads.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The drawn row (or list child) that shows text. */
    private static View rowShowing(RecyclerView list, String text) {
        // A RecyclerView has no child views until it is laid out, so the search happens only after
        // layOut.
        layOut(list);
        // Only attached children are searched, so a row scrolled out of the laid-out area ends in
        // the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Order tags with a missing colour are still all shown. */
    @Test
    public void orderTagsWithAMissingColourAreAllShown() {
        FlowOrderTagLayout tags = new FlowOrderTagLayout(RuntimeEnvironment.getApplication(), null);
        Gson gson = new Gson();
        // The first tag's JSON has only a name, so Gson leaves its colour fields null; the second
        // tag sets both colours.
        tags.setTagsBeanOrder(List.of(gson.fromJson("{\"name\":\"到付\"}", ProxyTagsBean.class),
                gson.fromJson("{\"name\":\"保价\",\"backgroundColor\":\"#FFF3F1\",\"wordColor\":\"#E11E03\"}", ProxyTagsBean.class)), 4, 1);
        // Two children for two beans shows that the tag with null colours still gets its own view.
        assertEquals(2, tags.getChildCount());
    }

    /**
     * Job 1: orders are drawn as rows by status (in the list and the first list), a tap opens the
     * detail (eBay's own), and they are found by phone.
     */
    @Test
    public void ordersAreDrawnByStatusOpenedByTapAndFoundByPhone() {
        // Seeds three orders: an open one, one whose orderSource is "EBAY", and one set to
        // CANCELLED after it is added.
        String open = OrdersEndpoints.addOrder(backend, request("李四", "13900000002")).getString("orderId");
        JSONObject ebay = request("赵六", "13900000005");
        ebay.put("orderSource", "EBAY");
        String ebayId = OrdersEndpoints.addOrder(backend, ebay).getString("orderId");
        JSONObject done = OrdersEndpoints.addOrder(backend, request("王五", "13900000003"));
        // The status is changed on the object addOrder returned, and the first list check below
        // expects this order to be absent.
        done.put("status", OrdersEndpoints.CANCELLED);

        OrdersActivityLast orders = Robolectric.buildActivity(OrdersActivityLast.class).setup().get();
        // Fragment 0 is the first tab the orders screen creates.
        OrderFragmentLast unfinished = (OrderFragmentLast) orders.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = unfinished.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !orderIds(rv).isEmpty());
        tap(rowShowing(rv, "李四"));
        // next() takes the detail intent off the queue before the second tap, otherwise the
        // assertion on the "EBAY" screen's class would see the detail intent instead.
        OrderDetailActivityLast detail = next(OrderDetailActivityLast.class);
        // The regular detail receives the id in "businessId", while the "EBAY" detail below
        // receives it in "orderId".
        assertEquals(open, detail.getIntent().getStringExtra("businessId"));
        tap(rowShowing(rv, "赵六"));
        assertEquals(ebayId, next(EBayDetailsActivity.class).getIntent().getStringExtra("orderId"));

        OrdersActivity first = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        OrderFragment firstTab = (OrderFragment) first.getSupportFragmentManager().getFragments().get(0);
        // Unlike the newer list, this fragment is refreshed by hand before its rows are checked.
        firstTab.refresh(); // as pulling the list down does
        RecyclerView firstRows = firstTab.getView().findViewById(R.id.recyclerView);
        // Both conditions are checked on the same layout pass: the open order must be drawn and
        // the cancelled order must not be.
        waitFor(() -> {
            layOut(firstRows);
            return findText(firstRows, open) != null && findText(firstRows, done.getString("orderId")) == null;
        });

        SearchOrdersActivityLast search = Robolectric.buildActivity(SearchOrdersActivityLast.class).setup().get();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("13900000003");
        // The search action is sent as the keyboard's search key would send it, starting the phone
        // lookup.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitFor(() -> !orderIds(found).isEmpty());
        // Exactly one id proves the phone number matched only the cancelled order's receiver.
        assertEquals(List.of(done.getString("orderId")), orderIds(found));
        rowShowing(found, "王五");
    }

    /**
     * The code doubles as the id, and parentCode links each region to the level above it; status
     * and versionNo are fixed at "1".
     */
    private static JSONObject region(String code, String name, String parentCode) {
        JSONObject r = new JSONObject();
        r.put("id", code);
        r.put("code", code);
        r.put("name", name);
        r.put("parentCode", parentCode);
        r.put("status", "1");
        r.put("versionNo", "1");
        return r;
    }

    /** The regions of the base data, in the stand-in and as downloaded to the device. */
    private void regions() {
        JSONArray rows = new JSONArray();
        // Builds two provinces under "86", one city under each province, and districts under the
        // cities. The second city has two districts, so picking one there is a real choice.
        rows.add(region("310000", "上海市", "86"));
        rows.add(region("310100", "上海市", "310000"));
        rows.add(region("310118", "青浦区", "310100"));
        rows.add(region("330000", "浙江省", "86"));
        rows.add(region("330100", "杭州市", "330000"));
        rows.add(region("330106", "西湖区", "330100"));
        rows.add(region("330108", "滨江区", "330100"));
        Map<String, JSONArray> data = backend.state(FoundationsEndpoints.BASE_DATA, ConcurrentHashMap::new);
        // The "REGION" key holds the same rows that are written to the device table below, so
        // backend and local data agree.
        data.put("REGION", rows);
        RegionNewDbEngine engine = DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class);
        // The table is emptied first, so rows from an earlier test, such as the extra district
        // added in the change test, do not linger.
        engine.deleteAll();
        // toJavaList maps each JSON row's keys onto RegionNew fields.
        engine.insertOrReplace(rows.toJavaList(RegionNew.class));
    }

    /** Taps the region rows of the open region picker, one level after another. */
    private static void pickRegion(String... names) {
        Dialog picker = null;
        // Keeps the last shown RegionChooseDialogNew and ignores every other kind of dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            picker = shown instanceof RegionChooseDialogNew ? shown : picker;
        }
        assertNotNull("no region picker is shown", picker);
        RecyclerView list = picker.findViewById(R.id.rcvRegion);
        for (String name : names) {
            // Each level's rows appear only after the previous level is tapped, so the loop waits
            // for each name before tapping it.
            waitFor(() -> {
                layOut(list);
                return findText(list, name) != null;
            });
            tap(rowShowing(list, name));
        }
        // picker is reassigned in the loop above and so is not effectively final; copying it here
        // lets the lambda capture it.
        Dialog shown = picker;
        // Waiting for the dialog to close ensures the picked text has been written back before the
        // caller asserts on it.
        waitFor(() -> !shown.isShowing());
    }

    /**
     * Job 2: a pasted sender is identified into the add screen and saved, a receiver's province,
     * city and district are picked; the order is sent and listed; a receiver without phone is refused.
     */
    @Test
    public void pastedSenderAndPickedReceiverAreSentAndListedAndMissingPhoneIsRefused() {
        regions();
        CreateOrderActivityLast create = Robolectric.buildActivity(CreateOrderActivityLast.class).setup().get();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("address", "张三 13800000009 上海市上海市青浦区华新镇华志路1号"));
        tap(create.findViewById(R.id.tv_sender_paste_text));
        AddSenderOrReceiverActivityLast sender = next(AddSenderOrReceiverActivityLast.class);
        TextView senderName = sender.findViewById(R.id.et_name);
        // Identification finishes asynchronously, so the name is awaited before the other fields
        // are checked.
        waitFor(() -> "张三".contentEquals(senderName.getText()));
        assertEquals("13800000009", ((TextView) sender.findViewById(R.id.et_phone)).getText().toString());
        // Province, city and district are shown joined by single spaces.
        assertEquals("上海市 上海市 青浦区", ((TextView) sender.findViewById(R.id.tv_sender_provinceCityDistrict)).getText().toString());
        assertEquals("华新镇华志路1号", ((TextView) sender.findViewById(R.id.et_address)).getText().toString());
        tap(sender.findViewById(R.id.btn_save));
        assertTrue(sender.isFinishing());

        ((EditText) create.findViewById(R.id.et_receiver_name)).setText("李四");
        ((EditText) create.findViewById(R.id.et_receiver_detail_address)).setText("文三路2号");
        tap(create.findViewById(R.id.tv_check_receiver_provinceCityDistrict));
        pickRegion("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省 杭州市 西湖区", ((TextView) create.findViewById(R.id.tv_receiver_provinceCityDistrict)).getText().toString());
        // The receiver phone is still empty, so submit is refused with a toast and the following
        // check confirms nothing was sent.
        tap(create.findViewById(R.id.tv_submit));
        assertEquals("请补全订单信息", ShadowToast.getTextOfLatestToast());
        assertTrue(OrdersEndpoints.orders(backend).toString(), OrdersEndpoints.orders(backend).isEmpty());

        ((EditText) create.findViewById(R.id.et_receiver_phone)).setText("13900000002");
        tap(create.findViewById(R.id.tv_submit));
        // Once the phone is filled, submit sends the order asynchronously; the wait lasts until
        // the backend has stored one.
        waitFor(() -> !OrdersEndpoints.orders(backend).isEmpty());
        JSONObject sent = OrdersEndpoints.orders(backend).values().iterator().next();
        // The stored order uses flat field names such as sendMobile and recArea, rather than the
        // nested sender and receiver objects.
        assertEquals("13800000009", sent.getString("sendMobile"));
        assertEquals("青浦区", sent.getString("sendArea"));
        assertEquals("13900000002", sent.getString("recMobile"));
        assertEquals("西湖区", sent.getString("recArea"));

        OrdersActivityLast orders = Robolectric.buildActivity(OrdersActivityLast.class).setup().get();
        OrderFragmentLast page = (OrderFragmentLast) orders.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !orderIds(rv).isEmpty());
        // Exactly one id shows that the list holds only the order just sent.
        assertEquals(List.of(sent.getString("orderId")), orderIds(rv));
    }

    /** Job 3: the change screen also takes another district for the sender, and the change sends it. */
    @Test
    public void changeScreenSendsAPickedSenderDistrict() {
        regions();
        // Adds a second district under the first city, in the device table only, so the change
        // screen has another district to pick.
        JSONArray pudong = new JSONArray();
        pudong.add(region("310115", "浦东新区", "310100"));
        DbEngineUtils.getCommonDbEngine(RegionNewDbEngine.class).insertOrReplace(pudong.toJavaList(RegionNew.class));
        JSONObject order = OrdersEndpoints.addOrder(backend, request("李四", "13900000002"));
        // The sender's province, city and area ids are set to region codes, so the change screen
        // starts from the existing sender region and pickRegion needs only the district name.
        order.put("sendProvId", "310000");
        order.put("sendCityId", "310100");
        order.put("sendAreaId", "310118");
        JSONObject[] sent = new JSONObject[1];
        StubBackend.Endpoint[] update = new StubBackend.Endpoint[1];
        // register returns the endpoint it replaces, which the receipts test restores the same
        // way. The new handler records the request body and hands it to that endpoint, so the
        // update is still applied.
        update[0] = backend.register("face-sxz-collect/order/update", r -> {
            sent[0] = r.json();
            return update[0].handle(r);
        });

        OrderDetailActivityLast detail = Robolectric.buildActivity(OrderDetailActivityLast.class,
                new Intent().putExtra("businessId", order.getString("orderId"))).setup().get();
        // The menu is opened only after the detail has loaded, which the receiver name shows.
        waitFor(() -> "李四".contentEquals(((TextView) detail.findViewById(R.id.tv_receiver_name)).getText()));
        menu(detail, "修改订单");
        ChangeOrdersActivity change = next(ChangeOrdersActivity.class);
        tap(change.findViewById(R.id.ll_sender_provinceCityDistrict));
        pickRegion("浦东新区");
        tap(change.findViewById(R.id.btn));
        waitFor(change::isFinishing);
        // The update request names the sender's district senderArea and carries its region code in
        // senderAreaCode.
        assertEquals("浦东新区", sent[0].getString("senderArea"));
        assertEquals("310115", sent[0].getString("senderAreaCode"));
    }

    /** A receiver's package screen, opened as the create screen opens it, takes a discount down to 0 and no lower. */
    @Test
    public void packageScreenTakesTheDiscountDownToZero() {
        AddressBookReq receiver = new AddressBookReq();
        receiver.setWeight("1");
        receiver.setFreight("12");
        // The receiver has weight 1, freight 12 and a discount price of 0.5.
        receiver.setPrice("0.5");
        // Opens the package screen through the router path and parameters the create screen uses;
        // next() then builds the started screen.
        Router.getInstance().build("/business/order/GoodsTypeForecastWeight")
                .paramString("mFreight", "12")
                .paramParcelable("receiverBook", receiver)
                .route();
        GoodsTypeForecastWeightActivity pack = next(GoodsTypeForecastWeightActivity.class);
        tap(pack.findViewById(R.id.iv_money_minus));
        // From a price of 0.5, one minus tap ends at "0" rather than a value below zero.
        assertEquals("0", ((TextView) pack.findViewById(R.id.etMoney)).getText().toString());
    }

    /** Taps the entry of the detail's top-right menu that reads action. */
    private static void menu(OrderDetailActivityLast detail, String action) {
        // The title's right image opens a PopupWindow whose content holds the menu's ListView.
        tap(((TitleLayout) detail.findViewById(R.id.title)).getRightImageView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The entries are compared to the action with equals, so the adapter's items are the
            // entry texts themselves.
            if (action.equals(list.getAdapter().getItem(i))) {
                // The click is sent with no view, with the entry's index as both position and id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + action);
    }

    private static ListView listIn(View view) {
        // Depth-first search that returns the first ListView found, or null when there is none; a
        // view that is not a ViewGroup stops the loop at once.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Job 3: from an order's detail, its menu changes one order, and cancels another that was
     * collected in cash from its detail (no online refund notice) with a chosen reason; it offers
     * the transfer of an open order and ordering a finished one again; the cancelled one is then
     * listed as finished.
     */
    @Test
    public void detailMenuChangesOneOrderAndCancelsAnotherWithReason() {
        // One order is changed and the other is paid in cash and then cancelled.
        String changed = OrdersEndpoints.addOrder(backend, request("李四", "13900000002")).getString("orderId");
        String cancelled = OrdersEndpoints.addOrder(backend, request("王五", "13900000003")).getString("orderId");

        OrderDetailActivityLast detail = Robolectric.buildActivity(OrderDetailActivityLast.class,
                new Intent().putExtra("businessId", changed)).setup().get();
        TextView receiver = detail.findViewById(R.id.tv_receiver_name);
        waitFor(() -> "李四".contentEquals(receiver.getText()));
        menu(detail, "修改订单");
        ChangeOrdersActivity change = next(ChangeOrdersActivity.class);
        ((EditText) change.findViewById(R.id.et_receiver_phone)).setText("13900000004");
        tap(change.findViewById(R.id.btn));
        waitFor(change::isFinishing);
        // The changed receiver phone is stored as the order's recMobile.
        assertEquals("13900000004", OrdersEndpoints.orders(backend).get(changed).getString("recMobile"));
        menu(detail, "转单");
        // Only the opening of the screen the transfer entry starts is checked.
        next(ReceiveAbnormalReasonActivity.class);

        OrderDetailActivityLast other = Robolectric.buildActivity(OrderDetailActivityLast.class,
                new Intent().putExtra("businessId", cancelled)).setup().get();
        TextView otherReceiver = other.findViewById(R.id.tv_receiver_name);
        waitFor(() -> "王五".contentEquals(otherReceiver.getText()));
        tap(other.findViewById(R.id.btn_collect_money));
        // The collect-money button shows a dialog whose list offers the payment ways.
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        tap(rowShowing(ways, "现金收款"));
        CashReceiptsActivity cash = next(CashReceiptsActivity.class);
        // The amount comes from the request's estimatePrice "12" and is shown as "¥12.0".
        assertEquals("¥12.0", ((TextView) cash.findViewById(R.id.tvMoney)).getText().toString());
        tap(cash.findViewById(R.id.btnCash));
        waitFor(cash::isFinishing);
        // The cash payment sets the stored order's payStatus to "1" before the cancel.
        assertEquals("1", OrdersEndpoints.orders(backend).get(cancelled).getString("payStatus"));
        menu(other, "取消订单");
        CancelOrderReasonActivity cancel = next(CancelOrderReasonActivity.class);
        RecyclerView reasons = cancel.findViewById(R.id.rvDetail);
        // The reasons load asynchronously, so the wait lasts until the adapter has at least one
        // row.
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() > 0);
        tap(rowShowing(reasons, "物品不符合收寄要求"));
        tap(cancel.findViewById(R.id.btn));
        waitFor(() -> OrdersEndpoints.CANCELLED.equals(OrdersEndpoints.orders(backend).get(cancelled).getString("status")));
        assertEquals("物品不符合收寄要求", OrdersEndpoints.orders(backend).get(cancelled).getString("cancelReason"));
        // A fresh detail screen is built so that it loads the cancelled state, where the menu
        // offers reordering.
        OrderDetailActivityLast done = Robolectric.buildActivity(OrderDetailActivityLast.class,
                new Intent().putExtra("businessId", cancelled)).setup().get();
        waitFor(() -> "王五".contentEquals(((TextView) done.findViewById(R.id.tv_receiver_name)).getText()));
        menu(done, "再来一单");
        CreateOrderActivityLast again = next(CreateOrderActivityLast.class);
        // The create screen it opens is filled in with the cancelled order's receiver.
        waitFor(() -> "王五".contentEquals(((TextView) again.findViewById(R.id.et_receiver_name)).getText()));

        OrdersActivityLast orders = Robolectric.buildActivity(OrdersActivityLast.class).setup().get();
        // Fragment 3 is the tab that lists finished orders.
        OrderFragmentLast finished = (OrderFragmentLast) orders.getSupportFragmentManager().getFragments().get(3);
        // The shown tab loads itself on attach; a second refresh in flight would append its rows.
        finished.refresh();
        RecyclerView rv = finished.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !orderIds(rv).isEmpty());
        // Only the cancelled order is listed; the changed order is still open.
        assertEquals(List.of(cancelled), orderIds(rv));
    }
}
