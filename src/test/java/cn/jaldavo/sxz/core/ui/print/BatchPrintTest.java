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

import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import stub.backend.PrintingEndpoints;
import stub.backend.StubBackend;
import stub.printer.PrinterDevice;

/** Job 3: the batch print screen prints each order of the batch on the saved Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchPrintTest {
    private static final String PRINTER = "00:11:22:33:44:55";
    private StubBackend backend;

    @Before
    public void setUp() {
        // the base layers as the application sets them up, then the stand-in backend
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        StoMmkv.getInstance().init(RuntimeEnvironment.getApplication());
        FoundationsTestSupport.initApp(StubBackend.start().baseUrl());
        backend = backend();
        // each test starts from no accounts or orders of this part
        backend.state.keySet().removeIf(key -> key.startsWith("printing."));
        PrintingEndpoints.register(backend);
        JSONObject courier = employee("123456", "0012", "13800000001", "246810");
        courier.put("id", "u-1234560012");
        LoginUserManager.getInstance().setUser(user(courier));
        PrinterDevice.reset();
        BluetoothPrinterManager.getInstance().setDisconnected();
        // the printer chosen before, reconnected by the print screen
        PrintSaveSpData.putPrintCode(1);
        PrintSaveSpData.putBluetoothPrintName("CC3-01");
        PrintSaveSpData.putBluetoothPrintAddress(PRINTER);
    }

    @After
    public void tearDown() {
        BluetoothPrinterManager.getInstance().setDisconnected();
    }

    private OrderRes order(String orderId, String waybill, String receiver) {
        JSONObject detail = new JSONObject();
        detail.put("orderId", orderId);
        detail.put("billCode", waybill);
        detail.put("sendName", "李四");
        detail.put("sendMobile", "13900000000");
        detail.put("sendProv", "浙江省");
        detail.put("sendCity", "杭州市");
        detail.put("sendArea", "西湖区");
        detail.put("sendAddress", "文三路90号");
        detail.put("recName", receiver);
        detail.put("recMobile", "13800000000");
        detail.put("recProv", "上海市");
        detail.put("recCity", "上海市");
        detail.put("recArea", "青浦区");
        detail.put("recAddress", "华志路1685号");
        detail.put("goodsType", "文件");
        detail.put("weight", "1");
        detail.put("payType", "现付");
        detail.put("printMark", "300 AB 12");
        detail.put("printCount", "0");
        PrintingEndpoints.orders(backend).put(orderId, detail);

        OrderRes order = new OrderRes(false, "");
        order.setOrderId(orderId);
        order.setBillCode(waybill);
        order.setPayType("现付");
        order.setStatus("已完成");
        return order;
    }

    @Test
    public void batchPrintsEveryOrderOnTheSavedPrinter() {
        ArrayList<OrderRes> orders = new ArrayList<>();
        orders.add(order("O1", "773000000101", "张三"));
        orders.add(order("O2", "773000000102", "王五"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchPrintActivity.class)
                .putParcelableArrayListExtra("orderRes", orders);
        BatchPrintActivity activity = Robolectric.buildActivity(BatchPrintActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        waitFor(() -> activity.stoPrinterHelper != null && activity.stoPrinterHelper.isConnected.get());

        tap(activity.findViewById(R.id.tv_confirm_print));

        PrinterDevice printer = PrinterDevice.at(PRINTER);
        waitFor(() -> printer.text().contains("773000000102"));
        assertTrue(printer.text().contains("773000000101"));
        assertTrue(printer.text().contains("张三"));
        assertTrue(printer.text().contains("王五"));
    }

    @Test
    public void withoutAConnectedPrinterNothingIsPrinted() {
        PrintSaveSpData.putBluetoothPrintAddress("");
        ArrayList<OrderRes> orders = new ArrayList<>();
        orders.add(order("O1", "773000000101", "张三"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchPrintActivity.class)
                .putParcelableArrayListExtra("orderRes", orders);
        BatchPrintActivity activity = Robolectric.buildActivity(BatchPrintActivity.class, intent).setup().get();

        tap(activity.findViewById(R.id.tv_confirm_print));

        assertFalse(activity.stoPrinterHelper.isConnected.get());
        assertEquals(null, PrinterDevice.lastConnected());
    }
}
