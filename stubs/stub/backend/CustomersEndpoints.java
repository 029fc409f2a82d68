/*
 * Stand-in endpoints of the app's servers for the customers part's jobs: common customers, protocol
 * customers (with their month send code) and customer marks; business customers and their month's
 * export; delivery address groups; leave messages and their templates; remind settings; sign
 * persons / collection points (proxy addresses); sign codes; appeals; real-name sends. Everything is
 * answered from state kept in the StubBackend; tests put messages, protocol customers and sign-code
 * waybills in with the add* methods.
 */
package stub.backend;

import static stub.backend.StubBackend.now;
import static stub.backend.StubBackend.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class CustomersEndpoints {

    private CustomersEndpoints() {
    }

    // ---- state ----

    public static List<JSONObject> list(StubBackend b, String name) {
        return b.state("customers." + name, CopyOnWriteArrayList::new);
    }

    public static Map<String, JSONObject> map(StubBackend b, String name) {
        return b.state("customers." + name, ConcurrentHashMap::new);
    }

    static String nextId(StubBackend b) {
        return String.valueOf(b.state("customers.ids", () -> new AtomicLong(1000)).incrementAndGet());
    }

    /** A leave message: messageId, billCode, theme, describe, messageTypeId; type 0 received, 1 sent. */
    public static JSONObject addLeaveMessage(StubBackend b, JSONObject message) {
        JSONObject m = new JSONObject(message);
        m.putIfAbsent("messageId", nextId(b));
        m.putIfAbsent("status", "1");
        m.putIfAbsent("createOn", now());
        m.putIfAbsent("type", 0);
        m.put("content", new JSONArray());
        list(b, "messages").add(m);
        return m;
    }

    /** A protocol customer: id, customerCode, customerName...; auditStatus "0" for my customers, "1" for applications. */
    public static JSONObject addProtocolCustomer(StubBackend b, JSONObject customer) {
        JSONObject c = new JSONObject(customer);
        c.putIfAbsent("id", nextId(b));
        list(b, "protocol").add(c);
        return c;
    }

    /** A waybill that signs with a code: billCode, receiverPhone, signCode. */
    public static void addSignCodeWaybill(StubBackend b, String billCode, String receiverPhone, String signCode) {
        JSONObject w = new JSONObject();
        w.put("billCode", billCode);
        w.put("receiverPhone", receiverPhone);
        w.put("signCode", signCode);
        w.put("sent", 0);
        map(b, "signCodes").put(billCode, w);
    }

    private static boolean contains(String value, String part) {
        return part == null || part.isEmpty() || (value != null && value.contains(part));
    }

    private static int intOf(JSONObject o, String key, int dflt) {
        String v = o.getString(key);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    /** A business customer of the courier: customerId, name, mobile, waybillType, status... */
    public static JSONObject addBusinessCustomer(StubBackend b, JSONObject customer) {
        JSONObject c = new JSONObject(customer);
        c.putIfAbsent("customerId", nextId(b));
        c.putIfAbsent("status", "1");
        c.putIfAbsent("waybillCountType", "0");
        c.putIfAbsent("availableCount", "0");
        c.putIfAbsent("currentMonthCount", "0");
        c.putIfAbsent("lastMonthCount", "0");
        c.put("log", new JSONArray());
        list(b, "business").add(c);
        return c;
    }

    static JSONObject business(StubBackend b, String customerId) {
        for (JSONObject c : list(b, "business")) {
            if (c.getString("customerId").equals(customerId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The customer mark groups (label, desc, values of code and name): the stand-in's base data,
     * one mark of each group can be picked.
     */
    public static List<JSONObject> tagGroups(StubBackend b) {
        return b.state("customers.tagGroups", () -> {
            List<JSONObject> groups = new CopyOnWriteArrayList<>();
            String[][][] data = {
                    {{"客户类型", "按寄件量区分"}, {"VIP", "重要客户"}, {"NORMAL", "普通客户"}},
                    {{"派送偏好", ""}, {"DOOR", "送货上门"}, {"STATION", "放驿站"}, {"CABINET", "放快递柜"}},
                    {{"风险提示", "曾投诉或拒收的客户"}, {"COMPLAIN", "易投诉"}, {"REJECT", "易拒收"}}};
            for (String[][] g : data) {
                JSONObject group = new JSONObject(new java.util.LinkedHashMap<>());
                group.put("label", g[0][0]);
                group.put("desc", g[0][1]);
                JSONArray values = new JSONArray();
                for (int i = 1; i < g.length; i++) {
                    JSONObject value = new JSONObject(new java.util.LinkedHashMap<>());
                    value.put("code", g[i][0]);
                    value.put("name", g[i][1]);
                    values.add(value);
                }
                group.put("values", values);
                groups.add(group);
            }
            return groups;
        });
    }

    /** A saved mark as the mark list shows it (QueryCustomerMarkRes.MarkBean). */
    private static JSONObject markRow(StubBackend b, JSONObject m) {
        JSONObject row = new JSONObject(new java.util.LinkedHashMap<>());
        row.put("cusTagId", m.getString("cusTagId"));
        row.put("name", m.getString("name"));
        row.put("mobile", m.getString("phone"));
        row.put("address", join(m.getString("provinceName"), m.getString("cityName"), m.getString("areaName"), m.getString("address")));
        row.put("updateTime", m.getString("updateTime"));
        JSONArray names = new JSONArray();
        JSONArray codes = m.getJSONArray("tagCodeList");
        for (JSONObject group : tagGroups(b)) {
            for (Object v : group.getJSONArray("values")) {
                if (codes != null && codes.contains(((JSONObject) v).getString("code"))) {
                    names.add(((JSONObject) v).getString("name"));
                }
            }
        }
        row.put("tagNameList", names);
        return row;
    }

    /** A saved mark as the edit screens read it (CustomerMarkRes), with its tag codes under tagCodes. */
    private static JSONObject markDetail(JSONObject m) {
        JSONObject d = new JSONObject(new java.util.LinkedHashMap<>());
        d.put("cusTagId", m.getString("cusTagId"));
        d.put("billCode", m.getString("billCode"));
        d.put("name", m.getString("name"));
        d.put("mobile", m.getString("phone"));
        d.put("province", m.getString("provinceName"));
        d.put("provinceCode", m.getString("provinceCode"));
        d.put("city", m.getString("cityName"));
        d.put("cityCode", m.getString("cityCode"));
        d.put("area", m.getString("areaName"));
        d.put("areaCode", m.getString("areaCode"));
        d.put("address", m.getString("address"));
        d.put("tagCodes", m.getJSONArray("tagCodeList") == null ? new JSONArray() : m.getJSONArray("tagCodeList"));
        return d;
    }

    /** A PNG of the QR code of text. */
    static byte[] qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 380, 380);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JSONObject orderInfo(String senderName, String senderPhone, String senderAddress,
                                        String receiverName, String receiverPhone, String receiverAddress) {
        JSONObject info = new JSONObject(new java.util.LinkedHashMap<>());
        info.put("senderName", senderName);
        info.put("senderPhone", senderPhone);
        info.put("senderAddress", senderAddress);
        info.put("receiverName", receiverName);
        info.put("receiverPhone", receiverPhone);
        info.put("receiverAddress", receiverAddress);
        return info;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p == null ? "" : p);
        }
        return sb.toString();
    }

    /** What a business customer's face sheets may be: not shared, or one of the courier's face-sheet accounts. */
    static List<JSONObject> shareableBills(StubBackend b) {
        List<JSONObject> types = new ArrayList<>();
        JSONObject none = new JSONObject();
        none.put("waybillType", "0");
        none.put("waybillTypeDesc", "不共享运单");
        none.put("cusPwd", "");
        types.add(none);
        for (JSONObject account : PrintingEndpoints.accounts(b).values()) {
            JSONObject type = new JSONObject();
            type.put("waybillType", account.getString("accountId"));
            type.put("waybillTypeDesc", join(account.getString("cusName"), account.getString("siteName") == null ? "" : "（" + account.getString("siteName") + "）"));
            type.put("cusPwd", account.getString("cusPwd"));
            types.add(type);
        }
        return types;
    }

    /** The calls the stand-in holds about a waybill. */
    static List<JSONObject> calledAbout(StubBackend b, String billCode) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject call : new ArrayList<>(QueryEndpoints.calls(b))) {
            if (billCode != null && billCode.equals(call.getString("billCode"))) {
                found.add(call);
            }
        }
        return found;
    }

    /** The receiver phone the stand-in knows for a waybill (its sign code or its delivery), or null. */
    static String receiverPhone(StubBackend b, String billCode) {
        JSONObject w = billCode == null ? null : map(b, "signCodes").get(billCode);
        JSONObject d = billCode == null ? null : QueryEndpoints.deliveries(b).get(billCode);
        return w != null ? w.getString("receiverPhone") : d != null ? d.getString("receiverMobile") : null;
    }

    /** The sign persons, kept with the scan part's sign persons (the older sign API shares them). */
    static List<JSONObject> signPersons(StubBackend b) {
        return b.state("scan.signPersons", CopyOnWriteArrayList::new);
    }

    public static void register(StubBackend b) {
        // ---- common customers ----
        b.register("face-sxz/customer/normal/search", r -> {
            JSONObject q = r.json();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : list(b, "normal")) {
                if (contains(c.getString("phone"), q.getString("phone")) && contains(c.getString("name"), q.getString("name"))) {
                    found.add(c);
                }
            }
            int pageNum = intOf(q, "pageNum", 1), pageSize = intOf(q, "pageSize", 20);
            JSONObject data = new JSONObject();
            data.put("list", page(found, pageNum, pageSize));
            data.put("hasNextPage", pageNum * pageSize < found.size());
            return StubBackend.ok(data);
        });
        b.register("face-sxz/customer/normal/create", r -> {
            JSONObject c = r.json();
            if (c.getString("phone") == null || c.getString("name") == null) {
                return StubBackend.fail("400", "手机号码和姓名不能为空");
            }
            c.put("id", nextId(b));
            list(b, "normal").add(c);
            JSONObject data = new JSONObject();
            data.put("id", c.getString("id"));
            return StubBackend.ok(data);
        });
        b.register("face-sxz/customer/normal/update", r -> {
            JSONObject c = r.json();
            for (JSONObject old : list(b, "normal")) {
                if (old.getString("id").equals(c.getString("id"))) {
                    old.putAll(c);
                    JSONObject data = new JSONObject();
                    data.put("id", old.getString("id"));
                    return StubBackend.ok(data);
                }
            }
            return StubBackend.fail("404", "客户不存在");
        });
        b.register("face-sxz/customer/normal/delete", r -> {
            String id = r.query.get("id");
            list(b, "normal").removeIf(c -> c.getString("id").equals(id));
            JSONObject data = new JSONObject();
            data.put("id", id);
            return StubBackend.ok(data);
        });

        // the customer book by type ("1" senders, "2" receivers) with a keyword on name, phone or address
        b.register("face-order/customer/normal/searchV2", r -> {
            JSONObject q = r.json();
            String type = q.getString("customerType");
            String key = q.getString("keyword");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : list(b, "normal")) {
                String t = c.getString("customerType") == null ? "1" : c.getString("customerType");
                boolean match = contains(c.getString("name"), key) || contains(c.getString("phone"), key) || contains(c.getString("address"), key);
                if ((type == null || type.equals(t)) && match) {
                    found.add(c);
                }
            }
            int pageNum = intOf(q, "pageNum", 1), pageSize = intOf(q, "pageSize", 20);
            JSONObject data = new JSONObject();
            data.put("list", page(found, pageNum, pageSize));
            data.put("hasNextPage", pageNum * pageSize < found.size());
            return StubBackend.ok(data);
        });
        b.register("face-order/customer/normal/batchDelete", r -> {
            JSONArray ids = r.json().getJSONArray("ids");
            list(b, "normal").removeIf(c -> ids != null && ids.contains(c.getString("id")));
            return StubBackend.ok(null);
        });

        // ---- protocol customers ----
        b.register("face-sxz/protocol/customer/potentialList", r -> {
            String status = r.query.get("auditStatus");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : list(b, "protocol")) {
                if (status == null || status.equals(c.getString("auditStatus"))) {
                    found.add(c);
                }
            }
            return StubBackend.ok(found);
        });
        b.register("face-sxz/protocol/customer/applyList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : list(b, "protocol")) {
                if ("1".equals(c.getString("auditStatus"))) {
                    found.add(c);
                }
            }
            return StubBackend.ok(found);
        });
        b.register("face-sxz/protocol/customer/applyCount", r -> {
            int n = 0;
            for (JSONObject c : list(b, "protocol")) {
                if ("1".equals(c.getString("auditStatus"))) {
                    n++;
                }
            }
            return StubBackend.ok(String.valueOf(n));
        });
        b.register("face-sxz/protocol/customer/potentialDetail", r -> {
            for (JSONObject c : list(b, "protocol")) {
                if (c.getString("id").equals(r.query.get("customerId"))) {
                    return StubBackend.ok(c);
                }
            }
            return StubBackend.fail("404", "申请不存在");
        });
        b.register("face-sxz/protocol/customer/detail", r -> {
            for (JSONObject c : list(b, "protocol")) {
                if (r.query.get("customerCode") != null && r.query.get("customerCode").equals(c.getString("customerCode"))) {
                    return StubBackend.ok(c);
                }
            }
            return StubBackend.fail("404", "客户不存在");
        });
        // check: auditState "0" rejects an application (status "2", with its reason); any other
        // state accepts it, so it joins my customers (status "0")
        b.register("face-sxz/protocol/customer/check", r -> {
            JSONObject q = r.json();
            for (JSONObject c : list(b, "protocol")) {
                if (c.getString("id").equals(q.getString("id"))) {
                    c.putAll(q);
                    c.put("auditStatus", "0".equals(q.getString("auditState")) ? "2" : "0");
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("404", "申请不存在");
        });

        // create: the courier's own customer joins my customers (auditStatus "0") with a new code
        b.register("face-sxz/protocol/customer/create", r -> {
            JSONObject c = r.json();
            if (c.getString("customerName") == null || c.getString("customerName").isEmpty()) {
                return StubBackend.fail("400", "请输入公司、部门或店铺名称");
            }
            c.put("auditStatus", "0");
            c.put("linkMan", c.getString("customerLinkMan"));
            c.put("mobile", c.getString("customerMobile"));
            c.put("customerCode", "M" + nextId(b));
            return StubBackend.ok(addProtocolCustomer(b, c).getString("id"));
        });
        // the month send code: a QR image (PNG) of a held customer's code
        b.register("app-service/qr_img", r -> {
            String code = r.query.get("customerCode");
            for (JSONObject c : list(b, "protocol")) {
                if (code != null && code.equals(c.getString("customerCode"))) {
                    return qrPng(code);
                }
            }
            return StubBackend.fail("404", "客户不存在");
        });
        // customers of a site whose name holds the text
        b.register("face-app/vagueQueryCustomer", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : list(b, "protocol")) {
                if ((c.getString("siteCode") == null || c.getString("siteCode").equals(r.query.get("siteCode")))
                        && contains(c.getString("customerName"), r.query.get("customer"))) {
                    JSONObject info = new JSONObject();
                    info.put("customerName", c.getString("customerName"));
                    info.put("customerCode", c.getString("customerCode"));
                    found.add(info);
                }
            }
            return StubBackend.ok(found);
        });

        // ---- customer marks (what the app saves: name, phone, province/city/area names and codes,
        // address, tagCodeList; answered with the tag groups, marked as saved) ----
        b.register("app-service/cusTag/queryPage", r -> {
            JSONObject q = r.json();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : list(b, "marks")) {
                if (contains(m.getString("name"), q.getString("queryText")) || contains(m.getString("phone"), q.getString("queryText"))) {
                    found.add(markRow(b, m));
                }
            }
            int pageNum = intOf(q, "pageNum", 1), pageSize = intOf(q, "pageSize", 20);
            JSONObject data = new JSONObject();
            data.put("cusTagList", page(found, pageNum, pageSize));
            data.put("total", found.size());
            return StubBackend.ok(data);
        });
        b.register("app-service/cusTag/getByBillCodeOrId", r -> {
            JSONObject q = r.json();
            JSONObject data = new JSONObject();
            for (JSONObject m : list(b, "marks")) {
                if ((q.getString("cusTagId") != null && q.getString("cusTagId").equals(m.getString("cusTagId")))
                        || (q.getString("billCode") != null && q.getString("billCode").equals(m.getString("billCode")))) {
                    data = markDetail(m);
                }
            }
            if (data.isEmpty() && q.getString("cusTagId") != null) {
                return StubBackend.fail("404", "标记不存在");
            }
            JSONObject delivery = q.getString("billCode") == null ? null : QueryEndpoints.deliveries(b).get(q.getString("billCode"));
            if (data.isEmpty() && delivery != null) {
                // a waybill not marked yet: its receiver
                data.put("billCode", q.getString("billCode"));
                data.put("name", delivery.getString("receiverName"));
                data.put("mobile", delivery.getString("receiverMobile"));
                data.put("province", delivery.getString("receiverProv"));
                data.put("city", delivery.getString("receiverCity"));
                data.put("area", delivery.getString("receiverArea"));
                data.put("address", delivery.getString("receiverAddress"));
            }
            JSONArray codes = data.containsKey("tagCodes") ? (JSONArray) data.remove("tagCodes") : new JSONArray();
            JSONArray groups = new JSONArray();
            for (JSONObject group : tagGroups(b)) {
                JSONObject g = new JSONObject(new java.util.LinkedHashMap<>(group));
                JSONArray values = new JSONArray();
                for (Object v : group.getJSONArray("values")) {
                    JSONObject value = new JSONObject(new java.util.LinkedHashMap<>((JSONObject) v));
                    value.put("mark", codes.contains(value.getString("code")));
                    values.add(value);
                }
                g.put("values", values);
                groups.add(g);
            }
            data.put("tagList", groups);
            data.put("tip", "每组只能选择一个标记，标记后同地址新订单将提示");
            return StubBackend.ok(data);
        });
        b.register("app-service/cusTag/saveOrUpdate", r -> {
            JSONObject m = r.json();
            String id = m.getString("cusTagId");
            for (JSONObject old : list(b, "marks")) {
                if (id != null && id.equals(old.getString("cusTagId"))) {
                    old.putAll(m);
                    old.put("updateTime", now());
                    return StubBackend.ok(id);
                }
            }
            m.put("cusTagId", nextId(b));
            m.put("updateTime", now());
            list(b, "marks").add(0, m);
            return StubBackend.ok(m.getString("cusTagId"));
        });
        b.register("app-service/cusTag/deleteByIds", r -> {
            JSONArray ids = r.json().getJSONArray("cusTagIdList");
            list(b, "marks").removeIf(m -> ids != null && ids.contains(m.getString("cusTagId")));
            return StubBackend.ok(null);
        });

        // ---- delivery address groups (groupName, groupType, groupKeyList) ----
        b.register("app-service/delivery/custom-grouping/list", r -> StubBackend.ok(list(b, "groups")));
        b.register("app-service/delivery/custom-grouping/update", r -> {
            JSONObject g = r.json();
            String original = (String) g.remove("originalGroupName");
            JSONArray repeat = new JSONArray();
            JSONArray keys = g.getJSONArray("groupKeyList");
            for (JSONObject other : list(b, "groups")) {
                if (other.getString("groupName").equals(g.getString("groupName")) || other.getString("groupName").equals(original) || keys == null) {
                    continue;
                }
                for (Object k : other.getJSONArray("groupKeyList")) {
                    if (keys.contains(k)) {
                        JSONObject rep = new JSONObject();
                        rep.put("keyword", k);
                        rep.put("groupName", other.getString("groupName"));
                        repeat.add(rep);
                    }
                }
            }
            if (!repeat.isEmpty()) {
                JSONObject data = new JSONObject();
                data.put("verified", false);
                data.put("repeatList", repeat);
                return StubBackend.ok(data);
            }
            list(b, "groups").removeIf(o -> o.getString("groupName").equals(g.getString("groupName")) || o.getString("groupName").equals(original));
            g.putIfAbsent("groupType", "0");
            list(b, "groups").add(g);
            JSONObject data = new JSONObject();
            data.put("verified", true);
            data.put("repeatList", repeat);
            return StubBackend.ok(data);
        });
        b.register("app-service/delivery/custom-grouping/delete", r -> {
            String name = r.json().getString("groupName");
            list(b, "groups").removeIf(o -> o.getString("groupName").equals(name));
            return StubBackend.ok(null);
        });
        // remove: the repeated keywords of a saved group leave the other groups
        b.register("app-service/delivery/custom-grouping/remove", r -> {
            JSONArray repeat = JSONArray.parseArray(r.body);
            for (Object o : repeat) {
                JSONObject rep = (JSONObject) o;
                for (JSONObject g : list(b, "groups")) {
                    if (g.getString("groupName").equals(rep.getString("groupName"))) {
                        g.getJSONArray("groupKeyList").remove(rep.getString("keyword"));
                    }
                }
            }
            return StubBackend.ok(null);
        });

        // ---- leave messages ----
        b.register("face-jn-v2/v2/message/getMessageType", r -> {
            JSONArray types = new JSONArray();
            String[][] names = {{"1", "催件"}, {"2", "改地址"}, {"3", "投诉"}};
            for (String[] n : names) {
                JSONObject t = new JSONObject();
                t.put("messageTypeId", n[0]);
                t.put("messageTypeName", n[1]);
                types.add(t);
            }
            return StubBackend.ok(types);
        });
        b.register("face-jn-v2/v2/message/getLeaveMessage/1", r -> {
            Map<String, String> q = r.query;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : list(b, "messages")) {
                boolean type = q.get("type") == null || q.get("type").equals(m.getString("type"));
                boolean status = q.get("status") == null || q.get("status").isEmpty() || q.get("status").equals(m.getString("status"));
                boolean kind = q.get("messageTypeId") == null || q.get("messageTypeId").isEmpty() || q.get("messageTypeId").equals(m.getString("messageTypeId"));
                boolean bill = q.get("billCode") == null || q.get("billCode").equals(m.getString("billCode"));
                if (type && status && kind && bill) {
                    found.add(m);
                }
            }
            int size = q.get("pSize") == null ? 30 : Integer.parseInt(q.get("pSize"));
            int pageNo = q.get("cPage") == null ? 1 : Integer.parseInt(q.get("cPage"));
            JSONObject data = new JSONObject();
            data.put("list", page(found, pageNo, size));
            data.put("total", String.valueOf(found.size()));
            return StubBackend.ok(data);
        });
        b.register("face-jn-v2/v2/message/getLeaveMessage/0", r -> {
            JSONObject data = new JSONObject();
            JSONArray found = new JSONArray();
            for (JSONObject m : list(b, "messages")) {
                if (m.getString("messageId").equals(r.query.get("messageId"))) {
                    found.add(m);
                }
            }
            data.put("list", found);
            return StubBackend.ok(data);
        });
        // by waybill: every message of it, received or sent
        b.register("face-jn-v2/v2/message/getLeaveMessage/2", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : list(b, "messages")) {
                if (m.getString("billCode").equals(r.query.get("billCode"))) {
                    found.add(m);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", found);
            data.put("total", String.valueOf(found.size()));
            return StubBackend.ok(data);
        });
        // a message left by the courier is one of the sent messages (type 1)
        b.register("face-jn-v2/v2/message/addMessage", r -> {
            JSONObject m = r.json();
            if (m.getString("billCode") == null || m.getString("billCode").isEmpty() || m.getString("messageTypeId") == null) {
                return StubBackend.fail("400", "留言信息不完整");
            }
            m.put("type", 1);
            return StubBackend.ok(addLeaveMessage(b, m).getString("messageId"));
        });
        // the order of a waybill: the stand-in's order with that waybill or order number, else its delivery
        b.register("face-jn-v2/v2/order/transparentOrderInfo", r -> {
            String billCode = r.query.get("billCode");
            for (JSONObject o : OrdersEndpoints.orders(b).values()) {
                if (billCode != null && (billCode.equals(o.getString("billCode")) || billCode.equals(o.getString("orderId")))) {
                    return StubBackend.ok(orderInfo(o.getString("sendName"), o.getString("sendMobile"), o.getString("senderAddress"),
                            o.getString("recName"), o.getString("recMobile"), join(o.getString("recProv"), o.getString("recCity"), o.getString("recArea"), o.getString("recAddress"))));
                }
            }
            JSONObject d = billCode == null ? null : QueryEndpoints.deliveries(b).get(billCode);
            return d == null ? StubBackend.fail("404", "未查询到订单信息")
                    : StubBackend.ok(orderInfo(d.getString("senderName"), d.getString("senderMobile"), d.getString("senderAddress"),
                    d.getString("receiverName"), d.getString("receiverMobile"), d.getString("receiverAddress")));
        });
        // the customer-service tasks of a waybill: its messages not replied yet
        b.register("face-common/message/task/list", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : list(b, "messages")) {
                if (m.getString("billCode").equals(r.query.get("billCode")) && "1".equals(m.getString("status"))) {
                    found.add(m);
                }
            }
            return StubBackend.ok(found);
        });
        // a reply on the message board joins the content of its message, as the detail reads it back
        b.register("face-app/message/replyMessage", r -> {
            JSONObject reply = r.json();
            for (JSONObject x : UserEndpoints.list(b, "boardMessages")) {
                JSONObject message = x.getJSONObject("Message");
                if (message != null && String.valueOf(message.get("Id")).equals(reply.getString("messageId"))) {
                    JSONObject entry = new JSONObject();
                    entry.put("MessageId", reply.getString("messageId"));
                    entry.put("Content", reply.getString("content"));
                    entry.put("Type", reply.getIntValue("replyType"));
                    entry.put("CreateOn", now());
                    JSONArray files = new JSONArray();
                    JSONArray attachments = reply.getJSONArray("attachments");
                    for (int i = 0; attachments != null && i < attachments.size(); i++) {
                        JSONObject file = new JSONObject();
                        file.put("FilePath", attachments.getJSONObject(i).getString("content"));
                        files.add(file);
                    }
                    entry.put("Files", files);
                    if (x.getJSONArray("Content") == null) {
                        x.put("Content", new JSONArray());
                    }
                    x.getJSONArray("Content").add(entry);
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("404", "留言不存在");
        });
        b.register("face-jn-v2/v2/message/replyMessage", r -> {
            JSONObject reply = r.json();
            for (JSONObject m : list(b, "messages")) {
                if (m.getString("messageId").equals(reply.getString("messageId"))) {
                    JSONObject entry = new JSONObject();
                    entry.put("createBy", reply.getString("userId"));
                    entry.put("createSite", reply.getString("companyId"));
                    entry.put("createOn", now());
                    entry.put("content", reply.getString("content"));
                    JSONArray files = new JSONArray();
                    JSONArray attachments = reply.getJSONArray("attachments");
                    for (int i = 0; attachments != null && i < attachments.size(); i++) {
                        JSONObject file = new JSONObject();
                        file.put("filePath", attachments.getJSONObject(i).getString("content"));
                        files.add(file);
                    }
                    entry.put("files", files);
                    m.getJSONArray("content").add(entry);
                    m.put("status", "2");
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("404", "留言不存在");
        });
        b.register("face-jn-v2/v2/message/messageRead", r -> {
            String id = r.json().getString("messageId");
            for (JSONObject m : list(b, "messages")) {
                if (m.getString("messageId").equals(id)) {
                    m.put("read", true);
                }
            }
            return StubBackend.ok(null);
        });
        // templates: the system categories are fixed; custom ones are kept per category
        b.register("face-jn-v2/v2/message/template/sysList", r -> {
            JSONArray cats = new JSONArray();
            JSONObject cat = new JSONObject();
            cat.put("name", "常用");
            JSONObject t = new JSONObject();
            t.put("id", "sys1");
            t.put("code", "CY");
            t.put("name", "催件回复");
            t.put("template", "${receiverName}您好，您的快件正在派送中，请耐心等待。");
            cat.put("subTemplates", new JSONArray(java.util.Collections.singletonList(t)));
            cats.add(cat);
            return StubBackend.ok(cats);
        });
        b.register("face-jn-v2/v2/message/template/customList", r -> {
            Map<String, JSONObject> cats = new java.util.LinkedHashMap<>();
            for (JSONObject t : list(b, "templates")) {
                String name = t.getString("parentName") == null ? "自定义" : t.getString("parentName");
                cats.computeIfAbsent(name, n -> {
                    JSONObject c = new JSONObject();
                    c.put("name", n);
                    c.put("subTemplates", new JSONArray());
                    return c;
                }).getJSONArray("subTemplates").add(t);
            }
            return StubBackend.ok(new ArrayList<>(cats.values()));
        });
        b.register("face-jn-v2/v2/message/template/addTemplate", r -> {
            JSONObject t = r.json();
            t.put("id", nextId(b));
            list(b, "templates").add(t);
            return StubBackend.ok(t.getString("id"));
        });
        b.register("face-jn-v2/v2/message/template/updateTemplate", r -> {
            JSONObject t = r.json();
            for (JSONObject old : list(b, "templates")) {
                if (old.getString("id").equals(t.getString("id"))) {
                    old.putAll(t);
                    return StubBackend.ok(old.getString("id"));
                }
            }
            return StubBackend.fail("404", "模板不存在");
        });
        b.register("face-jn-v2/v2/message/template/deleteTemplate", r -> {
            String id = r.query.get("templateId");
            list(b, "templates").removeIf(t -> t.getString("id").equals(id));
            return StubBackend.ok(null);
        });

        // ---- remind settings (settingItemEnum, enable, appPushEnable...) ----
        b.register("app-service/settings/query", r -> StubBackend.ok(new ArrayList<>(map(b, "settings").values())));
        b.register("app-service/settings/save", r -> {
            JSONObject s = r.json();
            map(b, "settings").merge(s.getString("settingItemEnum"), s, (old, neu) -> {
                old.putAll(neu);
                return old;
            });
            return StubBackend.ok(null);
        });

        // ---- collection points / proxy addresses ----
        b.register("face-common/receiving/proxyAddress", r -> {
            JSONObject p = r.json();
            if ("PUT".equals(r.method)) {
                for (JSONObject old : list(b, "proxy")) {
                    if (old.getString("businessCode").equals(p.getString("businessCode"))) {
                        old.putAll(p);
                        return StubBackend.ok(old.getString("businessCode"));
                    }
                }
                return StubBackend.fail("404", "代收点不存在");
            }
            p.put("businessCode", nextId(b));
            p.putIfAbsent("status", "0");
            list(b, "proxy").add(p);
            return StubBackend.ok(p.getString("businessCode"));
        });
        b.register("face-common/receiving/proxyAddress/list", r -> {
            JSONObject q = r.json();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : list(b, "proxy")) {
                if (q.getString("belongUserCode") == null || q.getString("belongUserCode").equals(p.getString("belongUserCode"))
                        || p.getString("belongUserCode") == null) {
                    found.add(p);
                }
            }
            JSONObject data = new JSONObject();
            data.put("items", page(found, intOf(q, "current", 1), intOf(q, "pageSize", 20)));
            data.put("total", found.size());
            return StubBackend.ok(data);
        });
        b.register("face-common/receiving/proxyAddress/search", r -> {
            JSONObject q = r.json();
            String key = q.getString("keyword") != null ? q.getString("keyword")
                    : q.getString("pointNameOrPointCode") != null ? q.getString("pointNameOrPointCode") : q.getString("customName");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : list(b, "proxy")) {
                if (contains(p.getString("customName"), key) || contains(p.getString("address"), key)) {
                    found.add(p);
                }
            }
            JSONObject data = new JSONObject();
            data.put("items", found);
            data.put("proxyAddressList", found);
            data.put("total", found.size());
            return StubBackend.ok(data);
        });
        b.register("face-common/receiving/proxyAddress/deletion", r -> {
            String code = r.json().getString("businessCode");
            list(b, "proxy").removeIf(p -> p.getString("businessCode").equals(code));
            return StubBackend.ok(code);
        });


        // ---- business customers ----
        b.register("face-order-new/forward/customerOrderDomain/api/business/customers/queryList", r -> {
            JSONObject q = r.json();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : list(b, "business")) {
                if (contains(c.getString("name"), q.getString("keyWord")) || contains(c.getString("mobile"), q.getString("keyWord"))) {
                    found.add(c);
                }
            }
            JSONObject data = new JSONObject();
            data.put("items", page(found, intOf(q, "pageNum", 1), intOf(q, "pageSize", 20)));
            data.put("total", found.size());
            return StubBackend.ok(data);
        });
        b.register("face-order-new/forward/customerOrderDomain/api/business/customers/getDetail", r -> {
            JSONObject c = business(b, r.json().getString("customerId"));
            return c == null ? StubBackend.fail("404", "客户不存在") : StubBackend.ok(c);
        });
        // update: a waybill count type of 1 adjusts the available count by the signed adjustCount
        b.register("face-order-new/forward/customerOrderDomain/api/business/customers/update", r -> {
            JSONObject q = r.json();
            JSONObject c = business(b, q.getString("customerId"));
            if (c == null) {
                return StubBackend.fail("404", "客户不存在");
            }
            String before = c.getString("availableCount");
            if (q.getString("waybillType") != null) {
                for (JSONObject type : shareableBills(b)) {
                    if (type.getString("waybillType").equals(q.getString("waybillType"))) {
                        c.put("waybillType", type.getString("waybillType"));
                        c.put("waybillTypeDesc", type.getString("waybillTypeDesc"));
                    }
                }
                return StubBackend.ok(null);
            }
            c.put("waybillCountType", q.getString("waybillCountType"));
            String adjust = q.getString("adjustCount");
            if (adjust != null && !adjust.isEmpty()) {
                int n = Integer.parseInt(c.getString("availableCount")) + Integer.parseInt(adjust.replace("+", ""));
                if (n < 0) {
                    return StubBackend.fail("400", "可用单量不足");
                }
                c.put("availableCount", String.valueOf(n));
            }
            JSONObject log = new JSONObject();
            log.put("name", q.getString("empCode"));
            log.put("gmtCreateStr", now());
            log.put("content", "可用单量 " + before + " → " + c.getString("availableCount"));
            c.getJSONArray("log").add(0, log);
            return StubBackend.ok(null);
        });
        // the face-sheet accounts a business customer may print on: none shared, or one of the courier's accounts
        b.register("face-bill/expressSheet/getShareableBillList", r -> StubBackend.ok(shareableBills(b)));
        // export of a business customer's month (monthCustomer, beginTime, endTime): the orders it
        // sent in that month; other exports go on to the orders' export
        StubBackend.Endpoint[] orderExport = new StubBackend.Endpoint[1];
        orderExport[0] = b.register("face-order-new/downloadCenter/exportBillListExcel", r -> {
            JSONObject q = r.json();
            if (q.getString("monthCustomer") == null && orderExport[0] != null) {
                return orderExport[0].handle(r);
            }
            JSONObject c = business(b, q.getString("monthCustomer"));
            if (c == null) {
                return StubBackend.fail("404", "客户不存在");
            }
            StringBuilder file = new StringBuilder("订单号,下单时间,寄件人,收件人,收件人电话,状态\n");
            for (JSONObject o : OrdersEndpoints.orders(b).values()) {
                String day = String.valueOf(o.getString("orderDate")).substring(0, 10);
                boolean own = c.getString("customerId").equals(o.getString("customerCode"))
                        || (c.getString("mobile") != null && c.getString("mobile").equals(o.getString("sendMobile")));
                if (own && (q.getString("beginTime") == null || day.compareTo(q.getString("beginTime")) >= 0)
                        && (q.getString("endTime") == null || day.compareTo(q.getString("endTime")) <= 0)) {
                    file.append(o.getString("orderId")).append(',').append(o.getString("orderDate")).append(',')
                            .append(o.getString("sendName")).append(',').append(o.getString("recName")).append(',')
                            .append(o.getString("recMobile")).append(',').append(o.getString("status")).append('\n');
                }
            }
            List<JSONObject> exports = OrdersEndpoints.exports(b);
            String id = String.valueOf(exports.size() + 1);
            JSONObject report = new JSONObject();
            report.put("fileName", c.getString("name") + (q.getString("beginTime") == null ? "" : q.getString("beginTime").substring(0, 7)) + "电子票量" + id + ".csv");
            report.put("fileUrl", b.baseUrl() + "face-order-new/downloadCenter/file/" + id);
            report.put("status", 2);
            report.put("content", file.toString());
            exports.add(report);
            return StubBackend.ok(id);
        });
        b.register("face-order-new/forward/customerOrderDomain/api/business/customers/queryLog", r -> {
            JSONObject q = r.json();
            JSONObject c = business(b, q.getString("customerId"));
            JSONObject data = new JSONObject();
            data.put("items", c == null ? new JSONArray() : page(c.getJSONArray("log").toJavaList(JSONObject.class), intOf(q, "pageNum", 1), intOf(q, "pageSize", 20)));
            return StubBackend.ok(data);
        });
        b.register("face-order-new/forward/customerOrderDomain/api/business/customers/breakOff", r -> {
            JSONObject c = business(b, r.json().getString("customerId"));
            if (c == null) {
                return StubBackend.fail("404", "客户不存在");
            }
            c.put("status", "3");
            return StubBackend.ok(null);
        });
        b.register("face-order-new/forward/customerOrderDomain/api/business/customers/remove", r -> {
            String id = r.json().getString("customerId");
            list(b, "business").removeIf(c -> c.getString("customerId").equals(id));
            return StubBackend.ok(null);
        });

        // ---- sign persons (addressType "1" at the door, "2" collection point) ----
        b.register("app-service/signature/V2/getSignatureEnum", r -> {
            JSONObject data = new JSONObject();
            data.put("homeSignature", JSONArray.parseArray("[\"本人\",\"家人\",\"门卫\",\"前台\",\"同事\"]"));
            data.put("collectionPointSignature", JSONArray.parseArray("[\"快递超市\",\"菜鸟驿站\",\"便利店\"]"));
            data.put("expressStationSignature", JSONArray.parseArray("[\"驿站\"]"));
            data.put("expressCabinetSignature", JSONArray.parseArray("[\"快递柜\"]"));
            data.put("homeSignatureMaxLimit", 10);
            data.put("collectionPointSignatureMaxLimit", 10);
            return StubBackend.ok(data);
        });
        b.register("app-service/signature/V2/get", r -> {
            JSONArray home = new JSONArray(), point = new JSONArray();
            for (JSONObject p : signPersons(b)) {
                ("2".equals(p.getString("addressType")) ? point : home).add(p);
            }
            JSONObject data = new JSONObject();
            data.put("homeSignature", home);
            data.put("collectionPointSignature", point);
            data.put("historySignature", new JSONArray());
            data.put("exceptionSignature", new JSONArray());
            return StubBackend.ok(data);
        });
        b.register("app-service/signature/V2/add", r -> {
            JSONObject p = r.json();
            if (p.getString("name") == null || p.getString("name").isEmpty()) {
                return StubBackend.fail("001", "签收人不能为空");
            }
            p.put("id", nextId(b));
            signPersons(b).add(p);
            return StubBackend.ok(p.getString("id"));
        });
        b.register("app-service/signature/V2/update", r -> {
            JSONObject q = r.json();
            for (JSONObject p : signPersons(b)) {
                if (p.getString("id").equals(q.getString("id"))) {
                    p.putAll(q);
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("001", "签收人不存在");
        });
        b.register("app-service/signature/V2/delete", r -> {
            boolean removed = signPersons(b).removeIf(p -> p.getString("id").equals(r.query.get("id")));
            return removed ? StubBackend.ok(null) : StubBackend.fail("001", "签收人不存在");
        });

        // ---- private file upload (the clock-in photo): kept by relative path "<catalog>/<n>.jpg" ----
        b.register("upload/privateFile", r -> {
            byte[] content = OrdersExcelEndpoints.filePart(r);
            if (content == null || content.length == 0) {
                return StubBackend.fail("001", "文件不能为空");
            }
            String relativePath = r.query.get("catalog") + "/" + nextId(b) + ".jpg";
            b.<Map<String, byte[]>>state("customers.uploads", ConcurrentHashMap::new).put(relativePath, content);
            JSONObject data = new JSONObject();
            data.put("relativePath", relativePath);
            data.put("fullUrl", b.baseUrl() + relativePath);
            return StubBackend.ok(data);
        });

        // ---- work clothes clock-in ----
        b.register("face-common/clockIn/save", r -> {
            JSONObject q = r.json();
            JSONObject rec = new JSONObject();
            rec.put("id", nextId(b));
            rec.put("status", q.getString("status"));
            rec.put("statusDesc", "待审核");
            rec.put("fileUrl", q.getString("fileUrl"));
            rec.put("updateTime", now());
            rec.put("appealOption", "");
            list(b, "clockIn").add(0, rec);
            JSONObject data = new JSONObject();
            data.put("result", true);
            return StubBackend.ok(data);
        });
        // status: 1 once a record was saved today, else 0 (not clocked in)
        b.register("face-common/clockIn/checkStatus", r -> {
            String today = now().substring(0, 10);
            JSONObject data = new JSONObject();
            data.put("status", list(b, "clockIn").stream().anyMatch(rec -> rec.getString("updateTime").startsWith(today)) ? 1 : 0);
            return StubBackend.ok(data);
        });
        b.register("face-common/clockIn/getStatistics", r -> {
            String month = r.json().getString("month");
            List<JSONObject> records = new ArrayList<>();
            int unchecked = 0, failed = 0;
            for (JSONObject rec : list(b, "clockIn")) {
                if (month == null || rec.getString("updateTime").replace("-", "").startsWith(month)) {
                    records.add(rec);
                    unchecked += "2".equals(rec.getString("status")) ? 1 : 0;
                    failed += "-1".equals(rec.getString("status")) ? 1 : 0;
                }
            }
            JSONObject data = new JSONObject();
            data.put("totalCount", String.valueOf(records.size()));
            data.put("uncheckCount", String.valueOf(unchecked));
            data.put("failCount", String.valueOf(failed));
            data.put("records", records);
            return StubBackend.ok(data);
        });
        // appeal: the record shows "已提交申诉，审核中" (appealOption 3)
        b.register("face-common/clockIn/appeal", r -> {
            String id = r.json().getString("id");
            for (JSONObject rec : list(b, "clockIn")) {
                if (rec.getString("id").equals(id)) {
                    rec.put("appealOption", "3");
                    return StubBackend.ok(true);
                }
            }
            return StubBackend.fail("404", "打卡记录不存在");
        });

        // ---- service-agreement appeals: each appeal is kept with its result. The contact is
        // proved by a call record of the waybill ("2"); without one, a known receiver phone is to
        // be completed ("1"); a waybill the stand-in doesn't know fails ("3") ----
        b.register("sto-security-mobile/callRecord/contacted", r -> {
            JSONObject q = r.json();
            String billCode = q.getString("billCode");
            String phone = receiverPhone(b, billCode);
            JSONObject data = new JSONObject();
            if (!calledAbout(b, billCode).isEmpty()) {
                data.put("result", "2");
                data.put("message", "申诉成功");
            } else if (phone != null && phone.length() == 11) {
                data.put("result", "1");
                data.put("message", "未查询到通话记录，请补全收件人号码");
                JSONObject phoneInfo = new JSONObject();
                phoneInfo.put("prefix", phone.substring(0, 3));
                phoneInfo.put("suffix", phone.substring(7));
                phoneInfo.put("matchLen", 4);
                data.put("phoneInfo", phoneInfo);
            } else {
                data.put("result", "3");
                data.put("message", "未查询到运单" + billCode + "的通话记录，申诉失败");
            }
            q.put("createOn", now());
            q.put("result", data.getString("result"));
            list(b, "appeals").add(q);
            return StubBackend.ok(data);
        });
        // pre-check of an appeal by reason (bizType): the waybill's call records ("3" when one
        // exists) and how many sign codes were sent for it
        b.register("sto-security-mobile/callRecord/preSignCodeAppeal", r -> {
            JSONObject q = r.json();
            String billCode = q.getString("billCode");
            JSONObject w = billCode == null ? null : map(b, "signCodes").get(billCode);
            JSONObject data = new JSONObject();
            data.put("bizType", q.getString("bizType"));
            data.put("contactedRecordResult", calledAbout(b, billCode).isEmpty() ? "1" : "3");
            data.put("signCodeSendCount", w == null ? 0 : w.getIntValue("sent"));
            return StubBackend.ok(data);
        });
        b.register("sto-security-mobile/callRecord/preDelivery/validByPhoneNumber", r -> {
            JSONObject q = r.json();
            String phone = q.getString("phoneNumber");
            JSONObject data = new JSONObject();
            String known = receiverPhone(b, q.getString("billCode"));
            boolean valid = phone != null && phone.matches("1\\d{10}") && (known == null || known.equals(phone));
            data.put("result", valid ? "2" : "3");
            data.put("message", valid ? "号码已更新" : "号码有误");
            return StubBackend.ok(data);
        });

        // ---- customer counts ----
        b.register("face-order/customer/normal/count", r -> {
            int senders = 0, receivers = 0;
            for (JSONObject c : list(b, "normal")) {
                if ("2".equals(c.getString("customerType"))) {
                    receivers++;
                } else {
                    senders++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("senderCount", String.valueOf(senders));
            data.put("receiverCount", String.valueOf(receivers));
            return StubBackend.ok(data);
        });

        // ---- sign codes ----
        b.register("sto-security-mobile/signCode/info", r -> {
            JSONObject w = map(b, "signCodes").get(r.query.get("billCode"));
            if (w == null) {
                return StubBackend.fail("404", "运单无需签收码");
            }
            JSONObject data = new JSONObject();
            data.put("billCodes", new JSONArray(java.util.Collections.singletonList(w.getString("billCode"))));
            data.put("billCodeSize", 1);
            data.put("receiverPhone", w.getString("receiverPhone"));
            return StubBackend.ok(data);
        });
        b.register("sto-security-mobile/signCode/send", r -> {
            JSONObject w = map(b, "signCodes").get(r.query.get("billCode"));
            if (w == null) {
                return StubBackend.fail("404", "运单无需签收码");
            }
            w.put("sent", w.getIntValue("sent") + 1);
            return StubBackend.ok("发送成功");
        });
        b.register("sto-security-mobile/signCode/check", r -> {
            JSONObject w = map(b, "signCodes").get(r.query.get("billCode"));
            if (w == null || !w.getString("signCode").equals(r.query.get("signCode"))) {
                return StubBackend.fail("1001", "签收码错误");
            }
            w.put("signed", true);
            return StubBackend.ok("校验成功");
        });

        // ---- real-name send: the sender's real-name record is kept by mobile (as batchRealAuth
        // keeps it) and each waybill's record is kept; a waybill already sent by another sender fails ----
        b.register("face-sxz/realSend/waybill/individual", r -> {
            JSONObject q = r.json();
            JSONArray mails = q.getJSONArray("mailList");
            if (mails == null || mails.isEmpty() || q.getString("mobile") == null || q.getString("valididcardCode") == null) {
                return StubBackend.fail("400", "实名信息不完整");
            }
            Map<String, JSONObject> realNames = OrdersEndpoints.realNames(b);
            JSONObject sender = realNames.get(q.getString("mobile"));
            if (sender == null) {
                sender = new JSONObject(new java.util.LinkedHashMap<>());
                sender.put("realNameId", "R" + (realNames.size() + 1));
            }
            sender.put("name", q.getString("name"));
            sender.put("valididcardCode", q.getString("valididcardCode"));
            sender.put("valididcardType", q.getString("valididcardType"));
            sender.put("mobilephone", q.getString("mobile"));
            realNames.put(q.getString("mobile"), sender);
            int ok = 0;
            for (int i = 0; i < mails.size(); i++) {
                JSONObject mail = mails.getJSONObject(i);
                boolean taken = false;
                for (JSONObject old : list(b, "realSends")) {
                    taken |= mail.getString("waybillNo").equals(old.getString("mailNo")) && !sender.getString("realNameId").equals(old.getString("realNameId"));
                }
                JSONObject rec = new JSONObject(new java.util.LinkedHashMap<>());
                rec.put("id", nextId(b));
                rec.put("mailNo", mail.getString("waybillNo"));
                rec.put("status", taken ? "0" : "1");
                rec.put("sysCreatetime", now());
                rec.put("name", q.getString("name"));
                rec.put("mobile", q.getString("mobile"));
                rec.put("realNameId", sender.getString("realNameId"));
                rec.put("internalsType", mail.getString("internalsType"));
                rec.put("internalsName", mail.getString("internalsName"));
                rec.put("addressDetailed", q.getString("addressDetailed"));
                list(b, "realSends").add(0, rec);
                ok += taken ? 0 : 1;
            }
            return StubBackend.result(StubBackend.OK_CODE, "实名寄递成功" + ok + "票" + (ok < mails.size() ? "，失败" + (mails.size() - ok) + "票" : ""), null);
        });
        // the records: today's count and failures, and the records whose waybill or name holds the text
        b.register("face-sxz/realSend/getRealAuthRecord", r -> {
            JSONObject q = r.json();
            String text = q.getString("mailNoAfterFour");
            String today = now().substring(0, 10);
            int total = 0, fail = 0;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject rec : list(b, "realSends")) {
                if (rec.getString("sysCreatetime").startsWith(today)) {
                    total++;
                    fail += "1".equals(rec.getString("status")) ? 0 : 1;
                }
                if (contains(rec.getString("mailNo"), text) || contains(rec.getString("name"), text)) {
                    found.add(rec);
                }
            }
            JSONObject records = new JSONObject();
            records.put("total", found.size());
            records.put("list", page(found, intOf(q, "pageNum", 1), intOf(q, "pageSize", 20)));
            JSONObject data = new JSONObject();
            data.put("total", total);
            data.put("fail", fail);
            data.put("records", records);
            return StubBackend.ok(data);
        });
        // the real-named senders whose name or mobile holds the condition
        b.register("face-sxz/realSend/fuzzyQueryRealAuthInfo", r -> {
            JSONObject q = r.json();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject rec : OrdersEndpoints.realNames(b).values()) {
                if (contains(rec.getString("name"), q.getString("condition")) || contains(rec.getString("mobilephone"), q.getString("condition"))) {
                    JSONObject item = new JSONObject(new java.util.LinkedHashMap<>());
                    item.put("name", rec.getString("name"));
                    item.put("mobile", rec.getString("mobilephone"));
                    item.put("valididcardCode", rec.getString("valididcardCode"));
                    item.put("valididcardType", rec.getString("valididcardType"));
                    found.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", page(found, intOf(q, "pageNum", 1), intOf(q, "pageSize", 20)));
            return StubBackend.ok(data);
        });
        // a sender's real-name code (its realNameId) scanned: the sender it stands for
        b.register("face-sxz/realSend/getRealNameInfoByAYD", r -> {
            for (JSONObject rec : OrdersEndpoints.realNames(b).values()) {
                if (rec.getString("realNameId").equals(r.query.get("qrcode"))) {
                    JSONObject data = new JSONObject();
                    data.put("phone", rec.getString("mobilephone"));
                    data.put("name", rec.getString("name"));
                    data.put("sid", rec.getString("realNameId"));
                    return StubBackend.ok(data);
                }
            }
            return StubBackend.fail("404", "未查询到实名信息");
        });
    }
}
