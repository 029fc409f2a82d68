/*
 * Adds a cloud printer by key on the add screen, sees it listed on the select-printer screen,
 * chooses it from the batch print screen and checks the print job the backend records. The select
 * screen built first stays alive the whole time. Its list row is tapped later, after the batch
 * screen exists, and the batch screen then shows that choice. The order is put straight into the
 * backend with a billCode already set, so batch print sends it to the cloud printer with that
 * waybill.
 */
package cn.jaldavo.sxz.core.ui.print;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.ElectronFormAccountsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.ui.AddNetPrinterActivity;
import cn.jaldavo.sxz.core.ui.SelectPrinterActivity;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.backend.OrdersEndpoints;
import stub.backend.PrintingEndpoints;
import stub.backend.StubBackend;

/** Job 4: a cloud printer is added on the select-printer screen, listed, chosen and sent an order. */
@RunWith(RobolectricTestRunner.class)
public class CloudPrinterTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        StoMmkv.getInstance().init(RuntimeEnvironment.getApplication());
        FoundationsTestSupport.initApp(StubBackend.start().baseUrl());
        backend = backend();
        // Clears printing and order state left by other tests before the courier logs in.
        backend.state.keySet().removeIf(key -> key.startsWith("printing.") || key.startsWith("orders."));
        loginCourier();
    }

    @Test
    public void anAddedCloudPrinterIsListedAndPrintsAnOrder() {
        SelectPrinterActivity select = Robolectric.buildActivity(SelectPrinterActivity.class).setup().get();
        // Lets the printer list request finish before checking that it raised no error toast.
        settle();
        assertFalse(ShadowToast.showedToast("404服务器连接异常，请稍后重试"));

        tap(select.findViewById(R.id.llAddNetPrinter));
        // The add row starts AddNetPrinterActivity; that intent is taken from the shadow
        // application and used to build the add screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddNetPrinterActivity.class.getName(), next.getComponent().getClassName());
        AddNetPrinterActivity add = Robolectric.buildActivity(AddNetPrinterActivity.class, next).setup().get();
        tap(add.findViewById(R.id.llWrite));
        // The write row opens a dialog; confirming the key typed there adds the printer and closes
        // the add screen.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_Remark)).setText("YP8866");
        tap(input.findViewById(R.id.tv_confirm));
        waitFor(add::isFinishing);

        RecyclerView printers = select.findViewById(R.id.rvNetPrinter);
        waitFor(() -> rows(printers) == 1);
        layOut(printers);
        // The listed name is the prefix 云打印机 followed by the key YP8866.
        assertEquals("云打印机YP8866", ((TextView) printers.getChildAt(0).findViewById(R.id.tvPrinterName)).getText().toString());

        // an order printed before (it has its waybill) is printed again on the chosen cloud printer
        JSONObject sender = new JSONObject();
        sender.put("name", "李四");
        sender.put("mobile", "13900000000");
        JSONObject receiver = new JSONObject();
        receiver.put("name", "张三");
        receiver.put("mobile", "13800000000");
        JSONObject request = new JSONObject();
        request.put("sender", sender);
        request.put("receiver", receiver);
        JSONObject order = OrdersEndpoints.addOrder(backend, request);
        // The billCode is set on the JSON that addOrder returned, giving the order a waybill; the
        // list entry below copies the same id and waybill.
        order.put("billCode", "773000000000009");
        OrderRes listed = new OrderRes(false, "");
        listed.setOrderId(order.getString("orderId"));
        listed.setBillCode(order.getString("billCode"));
        ArrayList<OrderRes> orders = new ArrayList<>();
        orders.add(listed);
        BatchPrintActivity batch = Robolectric.buildActivity(BatchPrintActivity.class,
                new Intent().putParcelableArrayListExtra("orderRes", orders)).setup().get();
        // The row is tapped on the select screen while the batch screen is open, and the batch
        // screen then shows the choice as type and name joined by "|".
        tap(printers.getChildAt(0));
        assertEquals("云打印|云打印机YP8866", ((TextView) batch.findViewById(R.id.tvSelectPrint)).getText().toString());
        tap(batch.findViewById(R.id.tv_confirm_print));

        // Exactly one job is expected; it carries the printer key, the order's waybill and the
        // receiver name from the request built above.
        waitFor(() -> PrintingEndpoints.cloudJobs(backend).size() == 1);
        JSONObject job = PrintingEndpoints.cloudJobs(backend).get(0);
        assertEquals("YP8866", job.getString("printKey"));
        assertEquals("773000000000009", job.getJSONObject("printData").getString("waybillCode"));
        assertEquals("张三", job.getJSONObject("printData").getJSONObject("recipient").getString("name"));
    }
}
