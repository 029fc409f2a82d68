/*
 * Covers batch import and export of orders. setUp clears stored "orders." state, registers the
 * order and Excel endpoints on the stub backend and logs in a courier. The test writes a two-row
 * .xls and hands it to the import screen as a file picker's result. It checks that the receivers
 * appear in the order form's list. It then adds an order, exports it, downloads the export from
 * the download list and checks the file on disk.
 */
package cn.jaldavo.sxz.core.ui.orders;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.ui.orders.last.BatchLoadExcelActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.CreateOrderActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.ExportDownLoadActivity;
import cn.jaldavo.sxz.core.ui.orders.last.ExportOrdersActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.backend.OrdersEndpoints;
import stub.backend.OrdersExcelEndpoints;
import stub.backend.StubBackend;

/** Job 4: an .xls made here is read into the order form's receivers; an export is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class BatchImportExportTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        backend.state.keySet().removeIf(key -> key.startsWith("orders."));
        OrdersEndpoints.register(backend);
        OrdersExcelEndpoints.register(backend);
        loginCourier();
    }

    /**
     * Writes one sheet: row 0 holds the titles, taken from the first element of each COLUMNS
     * entry, and each later row holds one receiver. Cells go in column order, so receiver values
     * must follow the COLUMNS order. The file is always the cache's "orders.xls", replaced on each
     * call.
     */
    private static File xls(String[]... receivers) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "orders.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("订单");
            Row titles = sheet.createRow(0);
            for (int c = 0; c < OrdersExcelEndpoints.COLUMNS.length; c++) {
                titles.createCell(c).setCellValue(OrdersExcelEndpoints.COLUMNS[c][0]);
            }
            for (int r = 0; r < receivers.length; r++) {
                // r + 1 because row 0 holds the titles.
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < receivers[r].length; c++) {
                    row.createCell(c).setCellValue(receivers[r][c]);
                }
            }
            book.write(out);
        }
        return file;
    }

    @Test
    public void excelRowsBecomeReceiversAndAnExportIsDownloaded() throws Exception {
        File file = xls(new String[]{"李四", "13900000002", "浙江省", "杭州市", "西湖区", "文三路2号", "文件", "1"},
                new String[]{"王五", "13900000003", "江苏省", "南京市", "玄武区", "中山路3号", "衣服", "2"});
        // The order form is built first because the imported receivers are checked on its
        // rv_receiver list, not on the import screen.
        CreateOrderActivityLast create = Robolectric.buildActivity(CreateOrderActivityLast.class).setup().get();
        BatchLoadExcelActivityLast load = Robolectric.buildActivity(BatchLoadExcelActivityLast.class).setup().get();
        tap(load.findViewById(R.id.tv_local_load));
        // The picker the screen started is answered with RESULT_OK and a file Uri, as a file
        // chooser would return.
        Intent picker = shadowOf(load).getNextStartedActivityForResult().intent;
        shadowOf(load).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        RecyclerView receivers = create.findViewById(R.id.rv_receiver);
        waitFor(() -> rows(receivers) == 2);
        List<String> names = new ArrayList<>();
        for (Object book : ((BaseQuickAdapter<?, ?>) receivers.getAdapter()).getData()) {
            names.add(((AddressBookReq) book).getName());
        }
        // Only the names are checked, not their order, so they are sorted first; sort(null) uses
        // natural String order.
        names.sort(null);
        assertEquals(List.of("李四", "王五"), names);

        JSONObject order = new JSONObject();
        order.put("receiver", new JSONObject());
        order.getJSONObject("receiver").put("name", "李四");
        // The stub assigns the orderId, which becomes the only id passed to the export screen.
        String id = OrdersEndpoints.addOrder(backend, order).getString("orderId");
        ArrayList<String> chosen = new ArrayList<>(List.of(id));
        ExportOrdersActivity export = Robolectric.buildActivity(ExportOrdersActivity.class,
                new Intent().putStringArrayListExtra("export", chosen)).setup().get();
        tap(export.findViewById(R.id.tv_sure));
        waitFor(() -> !OrdersEndpoints.exports(backend).isEmpty());

        // Storage is reported mounted and its directory created before the download screen opens,
        // so the file can be written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ExportDownLoadActivity downloads = Robolectric.buildActivity(ExportDownLoadActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        layOut(list);
        tap(list.getChildAt(0).findViewById(R.id.tv_down_load));
        // The expected file is "对账单1.csv" in the sxzDownloadApp folder on external storage.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "sxzDownloadApp"), "对账单1.csv");
        // Waiting on a nonzero length covers a download that finishes after the tap.
        waitFor(() -> saved.length() > 0);
        String content = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The id followed by a comma shows it is a whole CSV field; the content doubles as the
        // failure message.
        assertTrue(content, content.contains(id + ",") && content.contains("李四"));
    }
}
