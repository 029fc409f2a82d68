/*
 * Stand-in endpoints of the app's servers for the customers part's jobs: common customers, protocol
 * customers and customer marks; delivery address groups; leave messages and their templates;
 * remind settings; sign persons / collection points (proxy addresses); sign codes. Everything is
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

        // ---- customer marks ----
        b.register("app-service/cusTag/queryPage", r -> {
            JSONObject q = r.json();
            List<JSONObject> all = list(b, "marks");
            int pageNum = intOf(q, "pageNum", 1), pageSize = intOf(q, "pageSize", 20);
            JSONObject data = new JSONObject();
            data.put("cusTagList", page(all, pageNum, pageSize));
            data.put("total", all.size());
            return StubBackend.ok(data);
        });
        b.register("app-service/cusTag/saveOrUpdate", r -> {
            JSONObject m = r.json();
            String id = m.getString("cusTagId");
            for (JSONObject old : list(b, "marks")) {
                if (id != null && id.equals(old.getString("cusTagId"))) {
                    old.putAll(m);
                    old.put("updateTime", now());
                    return StubBackend.ok(null);
                }
            }
            m.put("cusTagId", nextId(b));
            m.put("updateTime", now());
            list(b, "marks").add(0, m);
            return StubBackend.ok(null);
        });
        b.register("app-service/cusTag/deleteByIds", r -> {
            JSONArray ids = r.json().getJSONArray("ids");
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
            t.put("template", "您好，您的快件正在派送中，请耐心等待。");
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

        // ---- service-agreement appeals: each appeal is kept; the answer says it was accepted ----
        b.register("sto-security-mobile/callRecord/contacted", r -> {
            JSONObject q = r.json();
            q.put("createOn", now());
            list(b, "appeals").add(q);
            JSONObject data = new JSONObject();
            data.put("result", "2");
            data.put("message", "申诉成功");
            return StubBackend.ok(data);
        });
        b.register("sto-security-mobile/callRecord/preSignCodeAppeal", r -> {
            JSONObject q = r.json();
            q.put("createOn", now());
            list(b, "appeals").add(q);
            JSONObject data = new JSONObject();
            data.put("result", "2");
            data.put("message", "申诉成功");
            return StubBackend.ok(data);
        });
        b.register("sto-security-mobile/callRecord/preDelivery/validByPhoneNumber", r -> {
            JSONObject q = r.json();
            String phone = q.getString("phoneNumber");
            JSONObject data = new JSONObject();
            boolean valid = phone != null && phone.matches("1\\d{10}");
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
    }
}
