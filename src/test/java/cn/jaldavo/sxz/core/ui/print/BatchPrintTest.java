/*
 * Drives the order create screen, the order detail screen and the batch print screen against the
 * stub backend and a printer device registered at PRINTER, then reads back what that device
 * received. setUp rebuilds the base layers, clears printing and order state and logs in a courier.
 * It also saves a Bluetooth printer and a face-sheet account with 10 issued sheets, so each test
 * starts from the same saved choices. The helpers create an order through the UI, turn a stored
 * order into the list form that batch print takes, and read an order's waybill. The first test
 * therefore creates its orders before it prints them.
 */
package cn.jaldavo.sxz.core.ui.print;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.OrderBean;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.ui.orders.last.CreateOrderActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrderDetailActivityLast;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;

import stub.backend.OrdersEndpoints;
import stub.backend.PrintingEndpoints;
import stub.backend.StubBackend;
import stub.printer.PrinterDevice;

/** Job 3: orders created on the create screen are printed from the detail and by batch print on the saved Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchPrintTest {
    /**
     * Address under which the printer device is looked up and which setUp saves as the chosen
     * Bluetooth printer, so the print screens reconnect to that device.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private StubBackend backend;

    @Before
    public void setUp() {
        // the base layers as the application sets them up, then the stand-in backend
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        // Context and storage are set up before initApp, in the order the application itself uses.
        StoMmkv.getInstance().init(RuntimeEnvironment.getApplication());
        FoundationsTestSupport.initApp(StubBackend.start().baseUrl());
        backend = backend();
        // each test starts from no accounts or orders
        backend.state.keySet().removeIf(key -> key.startsWith("printing.") || key.startsWith("orders."));
        JSONObject courier = employee("123456", "0012", "13800000001", "246810");
        courier.put("id", "u-1234560012");
        LoginUserManager.getInstance().setUser(user(courier));
        // Clears the device's received text and any connection left by an earlier test; tearDown
        // disconnects again so this test's connection does not carry on.
        PrinterDevice.reset();
        BluetoothPrinterManager.getInstance().setDisconnected();
        // the printer chosen before, reconnected by the print screen
        PrintSaveSpData.putPrintCode(1);
        PrintSaveSpData.putBluetoothPrintName("CC3-01");
        PrintSaveSpData.putBluetoothPrintAddress(PRINTER);
        // the face-sheet account chosen before: 10 face sheets issued to customer 客户乙
        JSONObject issued = new JSONObject();
        issued.put("cusPwd", "123456");
        issued.put("issued", 10);
        // The key pairs the bill type "7" of the account below with its customer name; with no
        // givenOut set here, all 10 issued sheets count as left.
        PrintingEndpoints.sheetAccounts(backend).put("7/客户乙", issued);
        JSONObject account = new JSONObject();
        account.put("accountId", "1");
        account.put("sourceType", "2");
        account.put("billType", "7");
        account.put("billTypeName", "大客户面单");
        account.put("cusName", "客户乙");
        account.put("cusPwd", "123456");
        PrintingEndpoints.accounts(backend).put("1", account);
        // Saves the whole account as JSON, so the print screens start with this face-sheet account
        // already chosen.
        PrintSaveSpData.putBillType(account.toJSONString());
    }

    @After
    public void tearDown() {
        BluetoothPrinterManager.getInstance().setDisconnected();
    }

    /**
     * Builds an address-book entry for the create screen; weight and pay mode are both "1", so
     * orders differ only in name, phone and address.
     */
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

    /** Creates an order on the create screen as a courier does; returns its id. */
    private String create(String receiver, String phone) {
        // Snapshot of the ids before the submit; the new order is the id that appears after it.
        HashSet<String> before = new HashSet<>(OrdersEndpoints.orders(backend).keySet());
        CreateOrderActivityLast create = Robolectric.buildActivity(CreateOrderActivityLast.class).setup().get();
        // Both books go through the event bus, with codes 20012 and 20013; only the second takes
        // the receiver and phone passed in, and that receiver is the name the detail screen shows
        // for the first order.
        EventBus.getDefault().post(new MessageEvent<>(20012, book("李四", "13900000000", "浙江省", "杭州市", "西湖区", "文三路90号")));
        EventBus.getDefault().post(new MessageEvent<>(20013, book(receiver, phone, "上海市", "上海市", "青浦区", "华志路1685号")));
        tap(create.findViewById(R.id.tv_submit));
        // The new order reaches the backend some time after the tap, so the order count is polled
        // rather than read once.
        waitFor(() -> OrdersEndpoints.orders(backend).size() > before.size());
        HashSet<String> ids = new HashSet<>(OrdersEndpoints.orders(backend).keySet());
        ids.removeAll(before);
        // The one id left after removing the earlier ones is the new order.
        return ids.iterator().next();
    }

    /** The order as the order list hands it to batch print. */
    private OrderRes listed(String orderId) {
        // Round-trips the stored JSON through Gson into OrderBean and then through OrderHelper's
        // copy into OrderRes, the type batch print takes in its "orderRes" extra.
        return OrderHelper.copyBeanToRes(GsonUtils.fromJson(OrdersEndpoints.orders(backend).get(orderId).toJSONString(), OrderBean.class));
    }

    private String waybill(String orderId) {
        // Null until the stored order has a billCode, which it gets once it is printed; the waits
        // test for null first because String.contains(null) throws.
        return OrdersEndpoints.orders(backend).get(orderId).getString("billCode");
    }

    @Test
    public void createdOrdersArePrintedFromTheDetailAndByBatch() {
        // Two orders, so the batch below holds one order already printed and one not yet printed.
        String first = create("张三", "13800000000");
        String second = create("王五", "13800000002");
        PrinterDevice printer = PrinterDevice.at(PRINTER);

        OrderDetailActivityLast detail = Robolectric.buildActivity(OrderDetailActivityLast.class,
                new Intent().putExtra("businessId", first)).setup().get();
        TextView receiver = detail.findViewById(R.id.tv_receiver_name);
        // Waits until the receiver has loaded and the print helper reports a connection to the
        // saved printer before print is tapped.
        waitFor(() -> "张三".contentEquals(receiver.getText()) && detail.stoPrinterHelper.isConnected.get());
        tap(detail.findViewById(R.id.btn_print));
        waitFor(() -> waybill(first) != null && printer.text().contains(waybill(first)));
        assertTrue(printer.text().contains("张三"));
        // Emptied so the batch checks below see only what batch print sent.
        printer.clear();

        ArrayList<OrderRes> orders = new ArrayList<>();
        // The batch holds the unprinted second order and the first order, which was already
        // printed from the detail screen.
        orders.add(listed(second));
        orders.add(listed(first));
        BatchPrintActivity batch = Robolectric.buildActivity(BatchPrintActivity.class,
                new Intent().putParcelableArrayListExtra("orderRes", orders)).setup().get();
        assertEquals("2", ((TextView) batch.findViewById(R.id.tv_count)).getText().toString());
        TextView left = batch.findViewById(R.id.tv_price);
        // "9" is the count of sheets left: the 10 issued in setUp minus the 1 given out when the
        // first order was printed from the detail screen.
        waitFor(() -> "9".contentEquals(left.getText()) && batch.stoPrinterHelper.isConnected.get());
        tap(batch.findViewById(R.id.tv_confirm_print));

        // Both waybills must reach the device: the second order gets its billCode from this print,
        // and the first is printed again with the billCode it already has.
        waitFor(() -> waybill(second) != null && printer.text().contains(waybill(second)) && printer.text().contains(waybill(first)));
        assertTrue(printer.text().contains("王五"));
        // one face sheet given out for each order, none for printing the first again
        assertEquals(2, PrintingEndpoints.sheetAccounts(backend).get("7/客户乙").getIntValue("givenOut"));
    }

    @Test
    public void withoutAConnectedPrinterNothingIsPrinted() {
        // Overrides the printer address saved in setUp, so the batch screen has no saved printer
        // to reconnect to.
        PrintSaveSpData.putBluetoothPrintAddress("");
        ArrayList<OrderRes> orders = new ArrayList<>();
        // A bare order with only an id is enough here, since nothing is expected to reach a
        // printer.
        OrderRes order = new OrderRes(false, "");
        order.setOrderId("SXZ1");
        orders.add(order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchPrintActivity.class)
                .putParcelableArrayListExtra("orderRes", orders);
        BatchPrintActivity activity = Robolectric.buildActivity(BatchPrintActivity.class, intent).setup().get();

        tap(activity.findViewById(R.id.tv_confirm_print));

        // After the tap, the helper is still unconnected and no device has ever been connected to.
        assertFalse(activity.stoPrinterHelper.isConnected.get());
        assertEquals(null, PrinterDevice.lastConnected());
    }
}
