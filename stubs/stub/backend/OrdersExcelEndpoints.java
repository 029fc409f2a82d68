/*
 * Stand-in endpoints of the app's server for the orders part's batch import: the Excel file uploaded
 * (multipart, field "file") is read with Apache POI (org.apache.poi:poi) and its rows
 * are answered as receivers, in the fields of either version's bean. The first row holds the column
 * titles; the columns are found by title. Also the batch save of an order's sender and receiver
 * into the customers part's common customers ("customers.normal").
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrdersExcelEndpoints {

    /** Column titles of the order template and the fields of RespExcelOrderBeanLast they fill. */
    public static final String[][] COLUMNS = {
            {"收件人姓名", "receiverName"}, {"收件人电话", "receiverPhone"}, {"收件省", "receiverProv"},
            {"收件市", "receiverCity"}, {"收件区", "receiverArea"}, {"详细地址", "receiverAddress"},
            {"物品名称", "goodsName"}, {"重量", "weight"}};

    /** The same titles and the fields of the first version's bean (RespExcelOrderBean). */
    private static final String[][] FIRST_COLUMNS = {
            {"收件人姓名", "receiverName"}, {"收件人电话", "receiverMobile"}, {"收件省", "receiverProv"},
            {"收件市", "receiverCity"}, {"收件区", "receiverArea"}, {"详细地址", "receiverAddress"},
            {"重量", "weight"}};

    private OrdersExcelEndpoints() {
    }

    public static void register(StubBackend b) {
        b.register("face-order/sxz/order/parseOrderInfoFileV2", r -> parse(r, COLUMNS));
        b.register("face-order/sxz/order/parseOrderInfoFile", r -> parse(r, FIRST_COLUMNS));

        // an order's sender and receiver saved as common customers; one already saved is updated
        b.register("face-order/customer/normal/batchCreate", r -> {
            JSONArray customers = r.json().getJSONArray("customerList");
            if (customers == null || customers.isEmpty()) {
                return StubBackend.fail("400", "客户信息不能为空");
            }
            JSONObject saved = null;
            for (int i = 0; i < customers.size(); i++) {
                JSONObject c = customers.getJSONObject(i);
                if (c.getString("name") == null || c.getString("name").isEmpty() || c.getString("phone") == null || c.getString("phone").isEmpty()) {
                    continue;
                }
                saved = null;
                for (JSONObject old : CustomersEndpoints.list(b, "normal")) {
                    if (c.getString("phone").equals(old.getString("phone")) && c.getString("name").equals(old.getString("name"))
                            && String.valueOf(c.getString("customerType")).equals(String.valueOf(old.getString("customerType")))) {
                        saved = old;
                    }
                }
                if (saved == null) {
                    saved = new JSONObject();
                    saved.put("id", CustomersEndpoints.nextId(b));
                    CustomersEndpoints.list(b, "normal").add(saved);
                }
                c.remove("id");
                saved.putAll(c);
            }
            if (saved == null) {
                return StubBackend.fail("400", "手机号码和姓名不能为空");
            }
            JSONObject data = new JSONObject();
            data.put("id", saved.getString("id"));
            return StubBackend.ok(data);
        });
    }

    /** The rows of the uploaded Excel file, each with the fields its column titles name. */
    private static JSONObject parse(StubBackend.Request r, String[][] columns) {
        byte[] file = filePart(r);
        if (file == null) {
            return StubBackend.fail("400", "请上传Excel文件");
        }
        List<JSONObject> rows = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter format = new DataFormatter();
            Row titles = sheet.getRow(sheet.getFirstRowNum());
            Map<Integer, String> fieldOf = new HashMap<>();
            for (Cell cell : titles) {
                for (String[] c : columns) {
                    if (c[0].equals(format.formatCellValue(cell).trim())) {
                        fieldOf.put(cell.getColumnIndex(), c[1]);
                    }
                }
            }
            for (int i = sheet.getFirstRowNum() + 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                JSONObject out = new JSONObject();
                for (Map.Entry<Integer, String> f : fieldOf.entrySet()) {
                    String value = format.formatCellValue(row.getCell(f.getKey())).trim();
                    if (!value.isEmpty()) {
                        out.put(f.getValue(), value);
                    }
                }
                if (!out.isEmpty()) {
                    rows.add(out);
                }
            }
        } catch (Exception e) {
            return StubBackend.fail("400", "文件解析失败");
        }
        return StubBackend.ok(rows);
    }

    /** The content of the multipart part that carries a file name, or null. */
    static byte[] filePart(StubBackend.Request r) {
        String type = r.headers.get("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = r.raw;
        int start = indexOf(raw, boundary, 0);
        while (start >= 0) {
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, boundary, start + boundary.length);
            if (headerEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("filename=")) {
                return Arrays.copyOfRange(raw, headerEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
